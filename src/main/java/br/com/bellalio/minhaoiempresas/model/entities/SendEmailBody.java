/*
 * Mutable JSON body that sendDuplicateAccountItemPdfToEmail posts, naming the period, barcode and
 * terminal of the item whose PDF goes by email. Gson writes them as periodo, codigoBarras and
 * terminal.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SendEmailBody implements Serializable {

    @SerializedName("periodo")
    private String period;

    @SerializedName("codigoBarras")
    private String barcode;

    @SerializedName("terminal")
    private String terminal;

    /**
     * Takes all three values at once; the setters below let a caller change any of them before the
     * body is sent.
     */
    public SendEmailBody(String period, String barcode, String terminal) {
        this.period = period;
        this.barcode = barcode;
        this.terminal = terminal;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
