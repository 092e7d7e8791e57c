/*
 * Response that Gson fills from the JSON key "protocolo". With no setter, the protocol only
 * arrives through deserialization.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewRequestResponse implements Serializable {

    @SerializedName("protocolo")
    private String protocol;

    public String getProtocol() {
        return protocol;
    }
}
