package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One step of a request's status timeline: when it happened and the status reached.
 */
public class RequestFlow implements Serializable {

    @SerializedName("dataCriacao")
    private String createDate;

    @SerializedName("status")
    private ConfigurationValue status;

    public String getCreateDate() {
        return createDate;
    }

    public ConfigurationValue getStatus() {
        return status;
    }
}
