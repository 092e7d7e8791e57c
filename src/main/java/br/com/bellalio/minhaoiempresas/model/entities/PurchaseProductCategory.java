package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A category of products (fixed line, broadband, mobile) with its products.
 */
public class PurchaseProductCategory implements Serializable {

    @SerializedName("tipo")
    private PurchaseProductCategoryType type;

    @SerializedName("produtos")
    private ArrayList<PurchaseProduct> products;

    public PurchaseProductCategoryType getType() {
        return type;
    }

    public ArrayList<PurchaseProduct> getProducts() {
        return products;
    }
}
