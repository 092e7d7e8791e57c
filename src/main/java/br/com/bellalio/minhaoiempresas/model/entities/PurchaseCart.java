package br.com.bellalio.minhaoiempresas.model.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The shopping cart of one CNPJ, kept in the local cache (PurchaseCartCache): its items, the
 * buyer's data for a logged-out purchase and when it was created and last changed.
 */
public class PurchaseCart implements Serializable {

    private String cnpj;
    private Date creation;
    private Date lastUpdate;
    private ArrayList<PurchaseProductRequest> purchases;
    private PurchaseUserData userData;

    /**
     * An empty cart, with no CNPJ, dates or items.
     */
    public PurchaseCart() {
    }

    /**
     * A new cart starts with creation and last update at the given time and no items.
     */
    public PurchaseCart(String cnpj, Date creation) {
        this.cnpj = cnpj;
        this.creation = creation;
        this.lastUpdate = creation;
    }

    public String getCnpj() {
        return cnpj;
    }

    public Date getCreation() {
        return creation;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public ArrayList<PurchaseProductRequest> getPurchases() {
        return purchases;
    }

    public void setPurchases(ArrayList<PurchaseProductRequest> purchases) {
        this.purchases = purchases;
    }

    public PurchaseUserData getUserData() {
        return userData;
    }

    public void setUserData(PurchaseUserData userData) {
        this.userData = userData;
    }
}
