/*
 * Response holding a list of DebitGrouper entries and the Pagination that came with them, read
 * from the keys "agrupamentoDebito" and "paginacao".
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PostDebitQueryResponse implements Serializable {

    @SerializedName("paginacao")
    private Pagination pagination;

    /**
     * The list stays null when its key is absent, so check it before iterating. The getter returns
     * this same list, not a copy, so changes to it show in the response.
     */
    @SerializedName("agrupamentoDebito")
    private ArrayList<DebitGrouper> debitGroupers;

    public PostDebitQueryResponse() {
    }

    public PostDebitQueryResponse(ArrayList<DebitGrouper> debitGroupers, Pagination pagination) {
        this.debitGroupers = debitGroupers;
        this.pagination = pagination;
    }

    public ArrayList<DebitGrouper> getDebitGroupers() {
        return debitGroupers;
    }

    public void setDebitGroupers(ArrayList<DebitGrouper> debitGroupers) {
        this.debitGroupers = debitGroupers;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
