package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the availability check; the message explains an unavailable product.
 */
public class PurchaseValidationResponse implements Serializable {

    @SerializedName("disponivel")
    private boolean available;

    @SerializedName("mensagem")
    private Message message;

    public boolean isAvailable() {
        return available;
    }

    public Message getMessage() {
        return message;
    }
}
