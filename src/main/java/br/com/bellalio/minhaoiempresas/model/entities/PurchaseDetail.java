/*
 * Details of one purchase: the normalized product under "produto", a status string, and the
 * installation address under "enderecoInstalacao".
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseDetail implements Serializable{

   @SerializedName("produto")
   private PurchaseProductNormalized product;

    /**
     * Has no SerializedName, so its JSON key is the field name "status". It is separate from the
     * status field inside the product.
     */
    private String status;

    @SerializedName("enderecoInstalacao")
    private Address instalationAddress;

    public PurchaseProductNormalized getProduct() {
        return product;
    }

    public void setProduct(PurchaseProductNormalized product) {
        this.product = product;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Address getInstalationAddress() {
        return instalationAddress;
    }

    public void setInstalationAddress(Address instalationAddress) {
        this.instalationAddress = instalationAddress;
    }
}
