/*
 * Credit types as Gson reads them; each constant maps to the JSON string of its own name.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public enum CreditDataTypeEnum {

    @SerializedName("APPROVED")
    APPROVED,
    @SerializedName("TIPO_1")
    TIPO_1,
    @SerializedName("TIPO_2")
    TIPO_2

}
