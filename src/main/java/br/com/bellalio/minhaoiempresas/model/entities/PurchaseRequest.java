package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body of the purchase: the buyer (register id when logged in; CNPJ and buyer's data otherwise),
 * the token of the uploaded photos and the cart items.
 */
public class PurchaseRequest implements Serializable {

    @SerializedName("idCadastro")
    private Long userId;

    @SerializedName("cnpj")
    private String cnpj;

    @SerializedName("dadosUsuario")
    private PurchaseUserData purchaseUserData;

    @SerializedName("token")
    private String token;

    @SerializedName("compras")
    private ArrayList<PurchaseProductRequest> purchases;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public void setPurchaseUserData(PurchaseUserData purchaseUserData) {
        this.purchaseUserData = purchaseUserData;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPurchases(ArrayList<PurchaseProductRequest> purchases) {
        this.purchases = purchases;
    }
}
