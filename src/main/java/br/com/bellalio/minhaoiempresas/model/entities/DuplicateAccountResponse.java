/*
 * Gson-mapped page of invoice history: a list of period groups, each a
 * DuplicateAccountItemGrouper, plus a PaginationNext object read from the paginacao key.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DuplicateAccountResponse implements Serializable {

    @SerializedName("periodoList")
    private ArrayList<DuplicateAccountItemGrouper> groupers;
    /**
     * Neither field has an initializer, so either one is null when its key is absent from the
     * JSON.
     */
    @SerializedName("paginacao")
    private PaginationNext pagination;

    public ArrayList<DuplicateAccountItemGrouper> getGroupers() {
        return groupers;
    }

    public void setGroupers(ArrayList<DuplicateAccountItemGrouper> groupers) {
        this.groupers = groupers;
    }

    public PaginationNext getPagination() {
        return pagination;
    }

    public void setPagination(PaginationNext pagination) {
        this.pagination = pagination;
    }
}
