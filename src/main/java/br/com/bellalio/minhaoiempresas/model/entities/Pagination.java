package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging of the debit query: the request sends the one-based start and the page size; the answer
 * carries the total of debits.
 */
public class Pagination implements Serializable {

    private static final int DEFAULT_START = 1;
    private static final int DEFAULT_LIMIT = 20;

    @SerializedName("inicio")
    private int start;

    @SerializedName("limite")
    private int limit;

    @SerializedName("total")
    private int total;

    /**
     * First page: start 1, twenty debits per page.
     */
    public static Pagination defaultPagination() {
        Pagination pagination = new Pagination();
        pagination.start = DEFAULT_START;
        pagination.limit = DEFAULT_LIMIT;
        return pagination;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getTotal() {
        return total;
    }
}
