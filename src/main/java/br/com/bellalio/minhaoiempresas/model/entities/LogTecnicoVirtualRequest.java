/*
 * Serializable request with a plant id and an action string, each written by Gson under its own
 * key; two constants hold action values.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogTecnicoVirtualRequest implements Serializable{

    @SerializedName("idPlanta")
    Integer idPlanta;
    @SerializedName("acao")
    String acao;

    /**
     * setAcao accepts any string, so nothing limits acao to these two constants.
     */
    public static final String LOJA = "LINK_LOJA";
    public static final String INSTALLED = "INSTALADO";

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public Integer getIdPlanta() {
        return idPlanta;
    }

    public void setIdPlanta(Integer idPlanta) {
        this.idPlanta = idPlanta;
    }

}
