package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Type of a product category: its key (compared with PurchaseProductTypeEnum names) and the title
 * shown as the category header.
 */
public class PurchaseProductCategoryType implements Serializable {

    @SerializedName("chave")
    private String key;

    @SerializedName("titulo")
    private String title;

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }
}
