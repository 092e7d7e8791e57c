/*
 * Combines account fields read by Gson (type, terminals, document number, area code and document
 * number label) with state kept only on the client: a loading status for the adapter, an expanded
 * flag, a token, a not-found message and a request-sent flag. The client fields carry no
 * @SerializedName, but they are not transient, so Gson still reads and writes them under their own
 * field names. The status starts at LOADING and the two flags start false until setters change
 * them.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineAccountTicket implements Serializable {

    @SerializedName("tipo")
    private OnlineAccountTicketEnum type;

    @SerializedName("terminais")
    private ArrayList<String> terminals;

    @SerializedName("numeroDocumento")
    private String documentNumber;

    @SerializedName("ddd")
    private String ddd;

    @SerializedName("labelNumeroDocumento")
    private String documentNumberLabel;

    /**
     * Every ticket starts as LOADING, whether it is built in code or by Gson with the no-argument
     * constructor.
     */
    private OnlineAccountActiveAdapterStatusEnum onlineAccountActiveAdapterStatus = OnlineAccountActiveAdapterStatusEnum.LOADING;

    /**
     * Boxed Boolean that starts false. setExpanded(null) makes getExpanded return null, which
     * throws if the result is unboxed.
     */
    private Boolean isExpanded = false;

    private String token;

    private String errorNotFoundMsg;

    /**
     * Boxed like isExpanded: it starts false, but a setter call can make it null.
     */
    private Boolean requestHasBeenSent = false;

    public OnlineAccountTicket() {

    }

    /**
     * Leaves ddd, label, token and error message null, while the client state keeps its initial
     * values.
     */
    public OnlineAccountTicket(String documentNumber, OnlineAccountTicketEnum type, ArrayList<String> terminals) {
        this.documentNumber = documentNumber;
        this.type = type;
        this.terminals = terminals;
    }

    /**
     * Compares tickets by document number only, so tickets with the same number but different type
     * or terminals count as equal. A null number on this ticket or a null argument throws
     * NullPointerException. Because the parameter type is OnlineAccountTicket, calls made through
     * an Object reference use Object.equals instead.
     */
    public Boolean equals(OnlineAccountTicket onlineAccountTicket) {
        return this.documentNumber.equals(onlineAccountTicket.documentNumber);
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public OnlineAccountTicketEnum getType() {
        return type;
    }

    public void setType(OnlineAccountTicketEnum type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, so adding or removing terminals through it changes this
     * ticket.
     */
    public ArrayList<String> getTerminals() {
        return terminals;
    }

    public void setTerminals(ArrayList<String> terminals) {
        this.terminals = terminals;
    }

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDocumentNumberLabel() {
        return documentNumberLabel;
    }

    public void setDocumentNumberLabel(String documentNumberLabel) {
        this.documentNumberLabel = documentNumberLabel;
    }

    public OnlineAccountActiveAdapterStatusEnum getOnlineAccountActiveAdapterStatus() {
        return onlineAccountActiveAdapterStatus;
    }

    public void setOnlineAccountActiveAdapterStatus(OnlineAccountActiveAdapterStatusEnum onlineAccountActiveAdapterStatusEnum) {
        this.onlineAccountActiveAdapterStatus = onlineAccountActiveAdapterStatusEnum;
    }

    public Boolean getRequestHasBeenSent() {
        return requestHasBeenSent;
    }

    public void setRequestHasBeenSent(Boolean requestHasBeenSent) {
        this.requestHasBeenSent = requestHasBeenSent;
    }

    public Boolean getExpanded() {
        return isExpanded;
    }

    public void setExpanded(Boolean expanded) {
        isExpanded = expanded;
    }

    public String getErrorNotFoundMsg() {
        return this.errorNotFoundMsg;
    }

    public void setErrorNotFoundMsg(String errorNotFoundMsg) {
        this.errorNotFoundMsg = errorNotFoundMsg;
    }
}
