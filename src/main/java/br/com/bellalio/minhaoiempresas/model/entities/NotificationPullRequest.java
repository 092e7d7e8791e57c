/*
 * Request holding a document number (sent under JSON key "doc"), an email, an optional msisdn and
 * a document type.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class NotificationPullRequest {

    @SerializedName("doc")
    private String document;

    private String email;

    private String msisdn;

    /**
     * Both constructors set this to Document.Type.CNPJ_14, and there is no getter or setter for
     * it.
     */
    private Document.Type type;

    public NotificationPullRequest(String document, String email) {
        // Without an msisdn, the request is built with that field left null.
        this(document, email, null);
    }

    public NotificationPullRequest(String document, String email, String msisdn) {
        this.document = document;
        this.email = email;
        this.msisdn = msisdn;
        this.type = Document.Type.CNPJ_14;
    }

    public String getDocument() {
        return document;
    }

    public String getEmail() {
        return email;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
