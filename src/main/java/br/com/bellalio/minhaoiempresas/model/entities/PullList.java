/*
 * Wraps the Notification array read from the "pullList" key; the array is null when the key is
 * missing.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class PullList {

    @SerializedName("pullList")
    private Notification[] notifications;

    public Notification[] getNotifications() {
        return notifications;
    }
}
