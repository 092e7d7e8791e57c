/*
 * Serializable request holder with a terminal, a period and a paid-bills value, each written by
 * Gson under its own JSON key; all three are plain strings set through the setters.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConsultSecondSendRequest implements Serializable {

    @SerializedName("terminal")
    private String terminal;
    @SerializedName("periodo")
    private String periodo;
    /**
     * Kept as a string, not a boolean, so whatever text the caller sets is serialized as is.
     */
    @SerializedName("faturasPagas")
    private String faturasPagas;

    public String getPeriodo() {
        return periodo;
    }

    public void setPeriodo(String periodo) {
        this.periodo = periodo;
    }

    public String getFaturasPagas() {
        return faturasPagas;
    }

    public void setFaturasPagas(String faturasPagas) {
        this.faturasPagas = faturasPagas;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
