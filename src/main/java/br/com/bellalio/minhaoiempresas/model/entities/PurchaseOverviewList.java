/*
 * Holds the list of PurchaseOverview entries. It has no SerializedName, so Gson maps it to the key
 * "purchases".
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseOverviewList implements Serializable {

    ArrayList<PurchaseOverview> purchases;

    public ArrayList<PurchaseOverview> getPurchases() {
        return purchases;
    }

    public void setPurchases(ArrayList<PurchaseOverview> purchases) {
        this.purchases = purchases;
    }
}
