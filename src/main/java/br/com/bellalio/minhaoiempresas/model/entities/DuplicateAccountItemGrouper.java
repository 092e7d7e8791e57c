/*
 * One period of invoices as a parent for the expandable RecyclerView library. Gson fills a numeric
 * reference, a period label and the invoice list, and the Parent methods hand that list over as
 * children, expanded from the start.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.bignerdranch.expandablerecyclerview.model.Parent;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DuplicateAccountItemGrouper implements Serializable, Parent<DuplicateAccountItem> {

    /**
     * Primitive int read from periodoReferencia; the two-argument constructor leaves it at 0, so
     * only parsed groups or explicit setPeriodValue calls carry a real value.
     */
    @SerializedName("periodoReferencia")
    private int periodValue;
    @SerializedName("periodo")
    private String period;
    @SerializedName("faturaList")
    private ArrayList<DuplicateAccountItem> items;

    public DuplicateAccountItemGrouper() {
    }

    public DuplicateAccountItemGrouper(String period, ArrayList<DuplicateAccountItem> items) {
        this.period = period;
        this.items = items;
    }

    public int getPeriodValue() {
        return periodValue;
    }

    public void setPeriodValue(int periodValue) {
        this.periodValue = periodValue;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public ArrayList<DuplicateAccountItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<DuplicateAccountItem> items) {
        this.items = items;
    }

    @Override
    public List<DuplicateAccountItem> getChildList() {
        return items;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }
}
