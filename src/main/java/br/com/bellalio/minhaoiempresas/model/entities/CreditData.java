/*
 * Gson-mapped, Serializable record of pre-approved credit: whether it is approved, its limit and a
 * type taken from CreditDataTypeEnum.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditData implements Serializable {

    /**
     * Fields are package-private, so classes in this package can read them without going through
     * the accessors.
     */
    @SerializedName("possuiCreditoPreAprovado")
    boolean creditApproved;
    /**
     * A float, so a limit with many significant digits can lose precision when parsed.
     */
    @SerializedName("creditoLimite")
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

    public CreditDataTypeEnum getCreditDataType() {
        return creditDataType;
    }

    public void setCreditDataType(CreditDataTypeEnum creditDataType) {
        this.creditDataType = creditDataType;
    }
}
