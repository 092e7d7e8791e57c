/*
 * Immutable request pairing a cnpj with the normalized products to check, sent under the keys
 * "cnpj" and "produtos".
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PurchaseCheckProductsRequest implements Serializable {

    private String cnpj;

    @SerializedName("produtos")
    private List<PurchaseProductNormalized> products;

    /**
     * Stores the given list reference as is, so later changes to that list show in this request.
     */
    public PurchaseCheckProductsRequest(String cnpj, List<PurchaseProductNormalized> products) {
        this.cnpj = cnpj;
        this.products = products;
    }

    public String getCnpj() {
        return cnpj;
    }

    public List<PurchaseProductNormalized> getProducts() {
        return products;
    }
}
