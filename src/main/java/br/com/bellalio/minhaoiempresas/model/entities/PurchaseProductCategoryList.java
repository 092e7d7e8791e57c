package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Products offered for a CEP, by category, with the address found for that CEP.
 */
public class PurchaseProductCategoryList implements Serializable {

    @SerializedName("endereco")
    private Address address;

    @SerializedName("listaCategoria")
    private ArrayList<PurchaseProductCategory> categories;

    public Address getAddress() {
        return address;
    }

    public ArrayList<PurchaseProductCategory> getCategories() {
        return categories;
    }
}
