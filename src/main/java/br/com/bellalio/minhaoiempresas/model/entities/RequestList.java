package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Class used to represent a list of Requests.
 */

public class RequestList implements Serializable {

    /**
     * Null, not an empty array, when "solicitacao" is absent; check before iterating.
     */
    @SerializedName("solicitacao")
    private Request[] requests;

    /**
     * Gets the requests field.
     *
     * @return The requests field.
     */
    public Request[] getRequests() {
        return requests;
    }
}
