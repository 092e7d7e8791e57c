package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Buyer's data given at checkout by a logged-out customer.
 */
public class PurchaseUserData implements Serializable {

    @SerializedName("nome")
    private String name;

    @SerializedName("telefone")
    private String phone;

    @SerializedName("email")
    private String email;

    @SerializedName("cpf")
    private String cpf;

    public PurchaseUserData(String name, String phone, String email, String cpf) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.cpf = cpf;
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

    public String getCpf() {
        return cpf;
    }
}
