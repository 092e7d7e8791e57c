/*
 * Origins of an online-account flow. Gson reads and writes each one as the string in its
 * @SerializedName.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum OnlineAccountOriginEnum implements Serializable {

    @SerializedName("CONTA_ONLINE")
    ONLINE_ACCOUNT,

    @SerializedName("SEGUNDA_VIA_CONTAS")
    DUPLICATE_ACCOUNT,

    @SerializedName("CONSULTA_DEBITO")
    DEBIT_QUERY

}
