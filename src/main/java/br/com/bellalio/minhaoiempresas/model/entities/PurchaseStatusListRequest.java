package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the purchase list query: a logged-in customer is identified by the register id, anyone
 * else by the CNPJ.
 */
public class PurchaseStatusListRequest implements Serializable {

    @SerializedName("idCadastro")
    private Long userId;

    @SerializedName("cnpj")
    private String cnpj;

    public PurchaseStatusListRequest(Long userId, String cnpj) {
        this.userId = userId;
        this.cnpj = cnpj;
    }
}
