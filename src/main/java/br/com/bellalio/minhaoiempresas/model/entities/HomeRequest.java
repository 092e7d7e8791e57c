/*
 * Request body with the document number under doc, an email, and a document type that the only
 * constructor fixes to CNPJ_14.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class HomeRequest {

    @SerializedName("doc")
    private String number;

    private Document.Type type;

    private String email;

    public HomeRequest(String number, String email) {
        this.number = number;
        this.email = email;
        this.type = Document.Type.CNPJ_14;
    }

    public String getNumber() {
        return number;
    }

    public Document.Type getType() {
        return type;
    }

    public String getEmail() {
        return email;
    }

}
