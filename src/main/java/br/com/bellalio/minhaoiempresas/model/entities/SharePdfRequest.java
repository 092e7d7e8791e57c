/*
 * Mutable JSON body for postSharePdfCallback in RestApi, filled only through setters since it
 * declares no constructor besides the default one. Gson maps each field to the service's key, such
 * as appId to aplicativo_externo and shareType to tipo_envio. Any field left unset stays null, and
 * with Gson's default settings it is left out of the body.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharePdfRequest implements Serializable {
    @SerializedName("aplicativo_externo") private String appId;
    @SerializedName("cnpj") private String cnpj;
    @SerializedName("tipo_envio") private String shareType;
    @SerializedName("tipo_conta") private String accountType;
    /**
     * Stored as given; unlike RequestTokenRequest, no country prefix is added here.
     */
    @SerializedName("msisdn") private String msisdn;
    @SerializedName("funcionalidade") private String functionality;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCnpj() {
        return cnpj;
    }

    public void setCnpj(String cnpj) {
        this.cnpj = cnpj;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getFunctionality() {
        return functionality;
    }

    public void setFunctionality(String functionality) {
        this.functionality = functionality;
    }
}
