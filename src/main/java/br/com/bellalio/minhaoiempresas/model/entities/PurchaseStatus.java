package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One purchase of the customer's list: its id (used to fetch the detail) and its order number.
 */
public class PurchaseStatus implements Serializable {

    @SerializedName("id")
    private Long id;

    @SerializedName("numeroPedido")
    private String orderId;

    public Long getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }
}
