/*
 * Online account state read by Gson from the keys "status", "dataAtualizacao" and
 * "baixouSegundaVia". The timestamp can also be read as a Date.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class OnlineAccount implements Serializable {

    @SerializedName("status")
    private OnlineAccountStatusEnum onlineAccountStatus;

    /**
     * Stays 0 when the JSON has no "dataAtualizacao", and formattedUpdatedAt then gives the epoch
     * itself.
     */
    @SerializedName("dataAtualizacao")
    private long updatedAt;

    /**
     * A primitive boolean, so it reads false when the key is missing.
     */
    @SerializedName("baixouSegundaVia")
    private boolean hasRequestedDuplicateAccount;

    public OnlineAccount() {

    }

    /**
     * Sets only the status. updatedAt stays 0 and the flag stays false.
     */
    public OnlineAccount(OnlineAccountStatusEnum onlineAccountStatusEnum) {
        this.onlineAccountStatus = onlineAccountStatusEnum;
    }

    public OnlineAccountStatusEnum getOnlineAccountStatus() {
        return onlineAccountStatus;
    }

    public void setOnlineAccountStatus(OnlineAccountStatusEnum onlineAccountStatus) {
        this.onlineAccountStatus = onlineAccountStatus;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Wraps updatedAt in a java.util.Date and reads it as milliseconds since the epoch. A value of
     * 1000 gives one second past the epoch.
     */
    public Date formattedUpdatedAt() {
        return new Date(this.updatedAt);
    }

    public boolean isHasRequestedDuplicateAccount() {
        return hasRequestedDuplicateAccount;
    }

    public void setHasRequestedDuplicateAccount(boolean hasRequestedDuplicateAccount) {
        this.hasRequestedDuplicateAccount = hasRequestedDuplicateAccount;
    }
}
