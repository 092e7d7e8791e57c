/*
 * Wraps the list of PurchaseStatus entries read from "compras". The list is null when the key is
 * absent.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseStatusList implements Serializable {

    @SerializedName("compras")
    private ArrayList<PurchaseStatus> purchaseStatuses;

    public ArrayList<PurchaseStatus> getPurchaseStatuses() {
        return purchaseStatuses;
    }

    public void setPurchaseStatuses(ArrayList<PurchaseStatus> purchaseStatuses) {
        this.purchaseStatuses = purchaseStatuses;
    }
}
