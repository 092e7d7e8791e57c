/*
 * A purchased product as read from JSON, with an int id, the plan name, a monthly value, a status,
 * an installation address and a competition zone.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PurchaseProduct implements Serializable {

    /**
     * Primitive int, so a missing id reads as 0 rather than null.
     */
    private int id;

    @SerializedName("plano")
    private String plan;

    /**
     * Kept as the String read from "valorMensal"; nothing here parses it or does arithmetic on it.
     */
    @SerializedName("valorMensal")
    private String monthlyValue;

    private String status;

    @SerializedName("enderecoInstalacao")
    private Address instalationAddress;

    /**
     * Read from "zonaCompeticao". The same name appears as a field of PurchaseProductNormalized.
     */
    @SerializedName("zonaCompeticao")
    private String competitionZone;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getMonthlyValue() {
        return monthlyValue;
    }

    public void setMonthlyValue(String monthlyValue) {
        this.monthlyValue = monthlyValue;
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

    public String getCompetitionZone() {
        return competitionZone;
    }

    public void setCompetitionZone(String competitionZone) {
        this.competitionZone = competitionZone;
    }
}
