/*
 * Gson-mapped, Serializable reply with a company name, installation address and pre-approved
 * credit fields, read through plain getters and setters. The credit fields mirror CreditData,
 * except that the limit comes from the key creditoPreAprovado rather than creditoLimite.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DocumentNotFoundResponse implements Serializable {

    /**
     * Package-private like the credit fields, unlike companyAddress, so classes in this package
     * can reach it without the accessors.
     */
    @SerializedName("nome")
    String name;
    @SerializedName("enderecoInstalacao")
    private Address companyAddress;
    @SerializedName("possuiCreditoPreAprovado")
    boolean creditApproved;
    /**
     * A float that stays 0 when the key is missing, so an absent limit and a zero limit look the
     * same to callers.
     */
    @SerializedName("creditoPreAprovado")
    float creditLimit;
    @SerializedName("tipo")
    CreditDataTypeEnum creditDataType;

    public boolean isCreditApproved() {
        return creditApproved;
    }

    public void setCreditApproved(boolean creditApproved) {
        this.creditApproved = creditApproved;
    }

    public float getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(float creditLimit) {
        this.creditLimit = creditLimit;
    }

    public Address getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(Address companyAddress) {
        this.companyAddress = companyAddress;
    }

    public CreditDataTypeEnum getCreditDataType() {
        return creditDataType;
    }

    public void setCreditDataType(CreditDataTypeEnum creditDataType) {
        this.creditDataType = creditDataType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
