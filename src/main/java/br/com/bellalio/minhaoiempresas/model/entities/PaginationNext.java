package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Paging of the duplicate account items: a non-empty next value means there are more pages.
 */
public class PaginationNext implements Serializable {

    @SerializedName("proximo")
    private String next;

    public String getNext() {
        return next;
    }
}
