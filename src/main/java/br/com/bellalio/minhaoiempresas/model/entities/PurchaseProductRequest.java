/*
 * Request to buy one product. It carries the normalized product, the installation and billing
 * addresses, and an int due date under the keys "produto", "enderecoInstalacao",
 * "enderecoCobranca" and "dataVencimento". Three more fields, purchaseId, date and dueDateString,
 * carry the Exclude marker and are set only through their setters.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import br.com.bellalio.minhaoiempresas.utils.gson.AnnotationExclusionStrategy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PurchaseProductRequest implements Serializable {

    /**
     * Holds the exact reference passed to setProduct, so later changes to that object show in this
     * request.
     */
    @SerializedName("produto")
    private PurchaseProductNormalized product;

    @SerializedName("enderecoInstalacao")
    private Address instalationAddress;

    @SerializedName("enderecoCobranca")
    private Address billingAddress;

    /**
     * Stored as an int, not a Date. The date and dueDateString fields are not derived from it
     * here, so callers must keep the three in step.
     */
    @SerializedName("dataVencimento")
    private int dueDate;

    /**
     * Primitive int, so it reads 0 until setPurchaseId is called.
     */
    @AnnotationExclusionStrategy.Exclude
    private int purchaseId;

    @AnnotationExclusionStrategy.Exclude
    private Date date;

    @AnnotationExclusionStrategy.Exclude
    private String dueDateString;

    public Address getInstalationAddress() {
        return instalationAddress;
    }

    public void setInstalationAddress(Address instalationAddress) {
        this.instalationAddress = instalationAddress;
    }

    public Address getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(Address billingAddress) {
        this.billingAddress = billingAddress;
    }

    public int getDueDate() {
        return dueDate;
    }

    public void setDueDate(int dueDate) {
        this.dueDate = dueDate;
    }

    public PurchaseProductNormalized getProduct() {
        return product;
    }

    public void setProduct(PurchaseProductNormalized product) {
        this.product = product;
    }

    public int getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(int purchaseId) {
        this.purchaseId = purchaseId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDueDateString() {
        return dueDateString;
    }

    public void setDueDateString(String dueDateString) {
        this.dueDateString = dueDateString;
    }
}
