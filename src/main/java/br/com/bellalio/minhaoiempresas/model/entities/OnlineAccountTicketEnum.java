package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Defines the list of Online Account Ticket Type
 */
public enum OnlineAccountTicketEnum implements Serializable {

    /**
     * The constant names equal their JSON strings. The annotations keep the wire values fixed if a
     * constant is renamed.
     */
    @SerializedName("FIXA_R_1")
    FIXA_R_1,

    @SerializedName("FIXA_R_2")
    FIXA_R_2,

    @SerializedName("MOVEL")
    MOVEL

}
