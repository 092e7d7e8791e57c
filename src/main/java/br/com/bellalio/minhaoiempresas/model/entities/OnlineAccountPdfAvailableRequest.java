/*
 * Request body that Gson writes under the Portuguese keys in each @SerializedName. It carries
 * company and register data together with the online account region, period, area code and
 * document number. Callers fill it through setters before it is sent, and fields left unset stay
 * null.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnlineAccountPdfAvailableRequest implements Serializable {

    @SerializedName("empresa")
    private Company company;

    @SerializedName("cadastro")
    private Register register;

    @SerializedName("regiaoContaOnline")
    private String onlineAccountRegion;

    @SerializedName("periodo")
    private String period;

    /**
     * Kept as a String, so the value is sent exactly as set, not as a number.
     */
    @SerializedName("ddd")
    private String ddd;

    /**
     * Sent under "numeroDocumento", the same key OnlineAccountTicket reads its document number
     * from.
     */
    @SerializedName("numeroDocumento")
    private String documentNumber;

    public Company getCompany() {

        return this.company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Register getRegister() {
        return this.register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public String getOnlineAccountRegion() {
        return this.onlineAccountRegion;
    }

    public void setOnlineAccountRegion(String onlineAccountRegion) {
        this.onlineAccountRegion = onlineAccountRegion;
    }

    public String getPeriod() {
        return this.period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }


    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }
}
