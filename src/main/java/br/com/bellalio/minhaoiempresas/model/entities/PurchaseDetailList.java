/*
 * Wraps the list of PurchaseProductCategory read from "listaCategoria". The getter hands back the
 * stored list itself, not a copy.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseDetailList implements Serializable {

    @SerializedName("listaCategoria")
    private ArrayList<PurchaseProductCategory> categories;

    public ArrayList<PurchaseProductCategory> getCategories() {
        return categories;
    }

    public void setCategories(ArrayList<PurchaseProductCategory> categories) {
        this.categories = categories;
    }
}
