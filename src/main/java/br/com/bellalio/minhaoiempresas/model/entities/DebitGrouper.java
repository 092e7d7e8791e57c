/*
 * Groups debits of one product type as a parent for the expandable RecyclerView library. Gson
 * fills the product and its debit list, and the Parent methods hand that same list over as
 * children and ask for the group to start expanded.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DebitGrouper implements Serializable, Parent<Debit> {

    @SerializedName("produto")
    private DebitTypeEnum product;
    @SerializedName("debitos")
    private ArrayList<Debit> debits;

    public DebitGrouper() {
    }

    public DebitGrouper(DebitTypeEnum product, ArrayList<Debit> debits) {
        this.product = product;
        this.debits = debits;
    }

    public DebitTypeEnum getProduct() {
        return product;
    }

    public void setProduct(DebitTypeEnum product) {
        this.product = product;
    }

    public ArrayList<Debit> getDebits() {
        return debits;
    }

    public void setDebits(ArrayList<Debit> debits) {
        this.debits = debits;
    }

    @Override
    public List<Debit> getChildList() {
        // Returns the debits field itself, not a copy, so changes to it show in the child list; it
        // is null when the debitos key was absent.
        return debits;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
