package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Title and text the server sends with a digital account switch.
 */
public class OnlineAccountMessage implements Serializable {

    @SerializedName("titulo")
    private String title;

    @SerializedName("texto")
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
