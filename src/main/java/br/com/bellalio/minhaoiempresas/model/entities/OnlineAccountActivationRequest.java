package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the digital account switch: the company, the register, the action ("ATIVAR" or
 * "DESATIVAR") and the screen the switch came from.
 */
public class OnlineAccountActivationRequest implements Serializable {

    @SerializedName("empresa")
    private Company company;

    @SerializedName("cadastro")
    private Register register;

    @SerializedName("acao")
    private String action;

    @SerializedName("origem")
    private OnlineAccountOriginEnum origin;

    public OnlineAccountActivationRequest(Company company, Register register, String action, OnlineAccountOriginEnum origin) {
        this.company = company;
        this.register = register;
        this.action = action;
        this.origin = origin;
    }
}
