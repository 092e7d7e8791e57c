/*
 * Four account statuses. Gson reads and writes each one as the Portuguese string in its
 * @SerializedName.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum OnlineAccountStatusEnum implements Serializable {

    @SerializedName("ATIVO")
    ACTIVE,

    @SerializedName("ESPERANDO_ATIVACAO")
    WAITING_ACTIVATION,

    @SerializedName("INATIVO")
    INACTIVE,

    @SerializedName("ESPERANDO_INATIVACAO")
    WAITING_INACTIVATION,

}
