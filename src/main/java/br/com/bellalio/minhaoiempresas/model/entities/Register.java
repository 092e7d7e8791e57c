/*
 * Holds the registration data that RestApi sends as the JSON body of validateRegister and
 * makeRegister, with Gson renaming fields to the service's keys. The two- and four-argument
 * constructors chain down to the five-argument one.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class Register {
    private Long id;
    @SerializedName("doc") private String document;
    @SerializedName("type") private String type;
    @SerializedName("nome") private String name;
    @SerializedName("telefone")  private String phone;
    @SerializedName("email") private String email;


    /**
     * Leaves type and every other field null; with Gson's default settings nulls are left out, so
     * the body then carries only the email.
     */
    public Register(String email){
        this.email = email;
    }

    public Register(String document, String email){
        this(document, null, null, email);

    }

    public Register(String document, String name, String phone, String email) {
        this(null, document, name, phone, email);
    }

    public Register(Long id, String document, String name, String phone, String email){
        this.id = id;
        this.document = document;
        // Fixes the type to the CNPJ_14 constant's name for every register built through this
        // chain, whatever document is passed.
        this.type =  Document.Type.CNPJ_14.name();
        this.name = name;
        this.phone = phone;
        this.email =  email;
    }

    public Register(Long id){
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getDocument() {
        return document;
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
}
