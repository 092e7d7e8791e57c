/*
 * Debit product types read by Gson from the JSON strings FIXA and MOVEL, one per constant.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum DebitTypeEnum implements Serializable {
    @SerializedName("FIXA")
    FIXA,
    @SerializedName("MOVEL")
    MOVEL
}
