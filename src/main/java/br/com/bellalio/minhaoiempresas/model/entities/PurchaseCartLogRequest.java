/*
 * Request body for a purchase cart. It carries the user id, the cnpj, creation and last-update
 * numbers, and the normalized products in the cart, with JSON keys set by SerializedName.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseCartLogRequest implements Serializable {

    /**
     * Boxed Long, so an id that was never set stays null rather than 0.
     */
    @SerializedName("idCadastro")
    private Long userId;

    /**
     * Has no SerializedName, so Gson uses the field name "cnpj" as its key.
     */
    private String cnpj;

    /**
     * Both are primitive longs and default to 0 when never set. The callers decide what unit these
     * numbers use.
     */
    @SerializedName("dataCriacao")
    private long creation;

    @SerializedName("dataUltimaAlteracao")
    private long lastUpdate;

    /**
     * Package-private, so classes in this package can reach the list directly as well as through
     * the accessors.
     */
    @SerializedName("produtos")
    ArrayList<PurchaseProductNormalized> products;

    public long getCreation() {
        return creation;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public ArrayList<PurchaseProductNormalized> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<PurchaseProductNormalized> products) {
        this.products = products;
    }

    public void setCreation(long creation) {
        this.creation = creation;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
