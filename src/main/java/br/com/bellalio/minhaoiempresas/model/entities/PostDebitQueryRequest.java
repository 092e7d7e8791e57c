/*
 * Request body that pairs a period string with a Pagination; Gson writes them under the keys
 * "periodo" and "paginacao".
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PostDebitQueryRequest implements Serializable {

    @SerializedName("paginacao")
    private Pagination pagination;

    @SerializedName("periodo")
    private String period;

    /**
     * The no-argument constructor lets a deserializer build an empty instance, which the setters
     * then fill.
     */
    public PostDebitQueryRequest() {
    }

    public PostDebitQueryRequest(String period, Pagination pagination) {
        this.period = period;
        this.pagination = pagination;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }
}
