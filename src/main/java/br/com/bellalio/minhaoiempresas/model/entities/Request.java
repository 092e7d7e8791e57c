package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class used to represent the Request entity.
 */

public class Request implements Serializable {

    /**
     * No annotation, so this maps to the JSON key "id"; as a Long it is null when the key is
     * absent.
     */
    private Long id;
    @SerializedName("statusAtual") private String status;
    /**
     * Kept as the raw string from "dataCriacao"; no date parsing happens in this class.
     */
    @SerializedName("dataCriacao") private String createDate;
    @SerializedName("msisdn") private String phone;
    @SerializedName("produto") private String product;
    @SerializedName("canal") private String channel;
    @SerializedName("nomeUsuario") private String customerName;
    @SerializedName("protocolo") private String protocol;
    /**
     * A response without "podeAvaliar" leaves this at the primitive default false, so the request
     * reads as not evaluable rather than unknown.
     */
    @SerializedName("podeAvaliar") private boolean canBeEvaluated;

    /**
     * Gets the ID field.
     *
     * @return The ID field.
     */
    public Long getId() {
        return id;
    }

    /**
     * Gets the status field.
     *
     * @return The status field.
     */
    public String getStatus() {
        return status;
    }

    /**
     * Gets the create date field.
     *
     * @return The create date field.
     */
    public String getCreateDate() {
        return createDate;
    }

    /**
     * Gets the phone field.
     *
     * @return The phone field.
     */
    public String getPhone() {
        return phone;
    }

    /**
     * Gets the product field.
     *
     * @return The product field.
     */
    public String getProduct() {
        return product;
    }

    /**
     * Gets the channel field.
     *
     * @return The channel field.
     */
    public String getChannel() {
        return channel;
    }

    /**
     * Gets the user name field.
     *
     * @return The user name field.
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * Gets the protocol field.
     *
     * @return The protocol field.
     */
    public String getProtocol() {
        return protocol;
    }

    /**
     * Says if the request can be evaluated or not.
     *
     * @return true if the request can be evaluated or false otherwise.
     */
    public boolean isCanBeEvaluated() {
        return canBeEvaluated;
    }
}
