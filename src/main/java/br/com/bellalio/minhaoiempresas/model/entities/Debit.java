/*
 * Serializable bill for one line, filled by Gson from JSON and combined with client-side fields:
 * whether it is expanded, the state of its query, whether its request was sent, a token and a
 * not-found message. Those extra fields carry no SerializedName, so Gson maps them under their
 * Java field names if they appear.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Debit implements Serializable {

    @SerializedName("ddd")
    private String ddd;

    @SerializedName("identificador")
    private String identifier;

    /**
     * Primitive long, so a missing data key leaves 0.
     */
    @SerializedName("data")
    private long data;

    @SerializedName("tipo")
    private DebitTypeEnum type;

    /**
     * Both amounts arrive and stay as text; nothing here parses them into numbers.
     */
    @SerializedName("valorReajustado")
    private String reajustedValue;

    @SerializedName("valorOriginal")
    private String originalValue;

    /**
     * Primitive long, so a missing idPlanta key leaves 0 rather than null.
     */
    @SerializedName("idPlanta")
    private long plantId;

    @SerializedName("periodo")
    private String period;


    private String token;
    /**
     * Debit has an implicit no-argument constructor, which Gson uses, so these initializers still
     * run and a parsed Debit starts collapsed, in LOADING and not yet sent.
     */
    private Boolean isExpanded = false;
    /**
     * Holds one of DebitQueryAdapterStatusEnum's values for this debit, starting at LOADING until
     * a setter changes it.
     */
    private DebitQueryAdapterStatusEnum debitQueryAdapterStatus = DebitQueryAdapterStatusEnum.LOADING;
    private Boolean requestHasBeenSent = false;
    private String errorNotfoundMsg;

    /**
     * Compares the line and the period: a line has one bill a month.
     */
    public Boolean equals(Debit debit){
        // Takes a Debit, not Object, so it is an overload: collection methods such as
        // List.contains still call the inherited equals(Object). String.valueOf turns only this
        // side's null period into "null", so two debits with null periods compare unequal; a null
        // identifier on this side throws.
        return this.identifier.equals(debit.identifier) && String.valueOf(this.period).equals(debit.period);
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getReajustedValue() {
        return reajustedValue;
    }

    public void setReajustedValue(String reajustedValue) {
        this.reajustedValue = reajustedValue;
    }

    public long getPlantId() {
        return plantId;
    }

    public void setPlantId(long plantId) {
        this.plantId = plantId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public DebitTypeEnum getType() {
        return type;
    }

    public void setType(DebitTypeEnum type) {
        this.type = type;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    /**
     * Returns the Boolean wrapper as stored; if a caller sets null, unboxing the result throws a
     * NullPointerException.
     */
    public Boolean getExpanded() {
        return isExpanded;
    }

    public void setExpanded(Boolean expanded) {
        isExpanded = expanded;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public DebitQueryAdapterStatusEnum getDebitQueryAdapterStatus() {
        return debitQueryAdapterStatus;
    }

    public void setDebitQueryAdapterStatus(DebitQueryAdapterStatusEnum debitQueryAdapterStatus) {
        this.debitQueryAdapterStatus = debitQueryAdapterStatus;
    }

    public Boolean getRequestHasBeenSent() {
        return requestHasBeenSent;
    }

    public void setRequestHasBeenSent(Boolean requestHasBeenSent) {
        this.requestHasBeenSent = requestHasBeenSent;
    }

    public String getErrorNotfoundMsg() {
        return errorNotfoundMsg;
    }

    public void setErrorNotfoundMsg(String errorNotfoundMsg) {
        this.errorNotfoundMsg = errorNotfoundMsg;
    }
}
