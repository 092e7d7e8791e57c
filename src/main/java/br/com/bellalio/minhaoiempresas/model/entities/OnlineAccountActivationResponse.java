/*
 * Response that pairs an account message from JSON key "mensagem" with the account state from
 * "contaOnline". Gson uses the no-argument constructor and fills the fields, and either field
 * stays null when its key is missing.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnlineAccountActivationResponse implements Serializable {

    @SerializedName("mensagem")
    private OnlineAccountMessage onlineAccountMessage;

    @SerializedName("contaOnline")
    private OnlineAccount onlineAccount;

    public OnlineAccountActivationResponse() {

    }

    /**
     * Builds a response in code without going through JSON.
     */
    public OnlineAccountActivationResponse(OnlineAccountMessage onlineAccountMessage, OnlineAccount onlineAccount) {
        this.onlineAccountMessage = onlineAccountMessage;
        this.onlineAccount = onlineAccount;
    }

    public OnlineAccountMessage getOnlineAccountMessage() {
        return onlineAccountMessage;
    }

    public void setOnlineAccountMessage(OnlineAccountMessage onlineAccountMessage) {
        this.onlineAccountMessage = onlineAccountMessage;
    }

    public OnlineAccount getOnlineAccount() {
        return onlineAccount;
    }

    public void setOnlineAccount(OnlineAccount onlineAccount) {
        this.onlineAccount = onlineAccount;
    }
}
