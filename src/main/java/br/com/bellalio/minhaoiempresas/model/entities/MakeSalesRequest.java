/*
 * Request body for a sale with document, name, phone, email and the chosen LeadingProduct array.
 * The constructor sets every field and the class exposes no setters.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class MakeSalesRequest {

    @SerializedName("doc")
    private String document;

    @SerializedName("type")
    private String type;

    @SerializedName("nome")
    private String name;

    @SerializedName("telefone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("produto")
    private LeadingProduct[] leadingProducts;

    /**
     * Parameter order is name, email, phone, which differs from the field order, so callers must
     * pass email before phone.
     */
    public MakeSalesRequest(String document, String name, String email, String phone, LeadingProduct[] leadingProducts) {
        this.document = document;
        // Stores the enum name as text, so the JSON type key carries the string CNPJ_14.
        this.type = Document.Type.CNPJ_14.name();
        this.name = name;
        this.phone = phone;
        this.email = email;


        // Keeps the caller's array itself, so later changes to that array appear in this request.
        this.leadingProducts = leadingProducts;
    }

    public String getDocument() {
        return document;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public LeadingProduct[] getLeadingProducts() {
        return leadingProducts;
    }
}
