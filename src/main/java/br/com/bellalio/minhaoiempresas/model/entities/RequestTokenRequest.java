/*
 * Body for requestCode and validateCode in RestApi, with type fixed to CNPJ_14 and the phone
 * turned into a msisdn.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.google.gson.annotations.SerializedName;

public class RequestTokenRequest {
    @SerializedName("doc") private String document;
    private String type;
    private String msisdn;

    public RequestTokenRequest(String document, String phone) {
        this.document = document;
        this.type =  Document.Type.CNPJ_14.name();
        // Prefixes 55 to the normalized phone; for example, a normalized 21987654321 becomes
        // 5521987654321.
        this.msisdn = "55" + StringUtils.normalize(phone);
    }

    public String getDocument() {
        return document;
    }

    public String getType() {
        return type;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
