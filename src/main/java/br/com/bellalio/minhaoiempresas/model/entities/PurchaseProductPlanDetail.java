package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a plan's detail. With type "IMAGEM" the value names a drawable; otherwise it is the
 * text shown.
 */
public class PurchaseProductPlanDetail implements Serializable {

    @SerializedName("nome")
    private String name;

    @SerializedName("descricao")
    private String description;

    @SerializedName("tipo")
    private String type;

    @SerializedName("valor")
    private String value;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
