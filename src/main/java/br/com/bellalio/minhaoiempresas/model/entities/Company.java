package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The customer company. The server fills it in the home and document answers; requests send it
 * with only the document (and, for some, the register e-mail) set.
 */
public class Company implements Serializable {

    @SerializedName("nome")
    private String name;

    @SerializedName("cnpj")
    private String cnpj;

    @SerializedName("doc")
    private String document;

    @SerializedName("email")
    private String email;

    @SerializedName("endereco")
    private Address address;

    @SerializedName("dadosCredito")
    private CreditData creditData;

    @SerializedName("contaOnline")
    private OnlineAccount onlineAccount;

    @SerializedName("produtos")
    private Product[] products;

    public Company(String document) {
        this(document, null);
    }

    public Company(String document, String email) {
        this.document = document;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getCnpj() {
        return cnpj;
    }

    public String getDocument() {
        return document;
    }

    public Address getAddress() {
        return address;
    }

    public CreditData getCreditData() {
        return creditData;
    }

    public OnlineAccount getOnlineAccount() {
        return onlineAccount;
    }

    public void setOnlineAccount(OnlineAccount onlineAccount) {
        this.onlineAccount = onlineAccount;
    }

    /**
     * Returns the stored array itself; null when the key is absent.
     */
    public Product[] getProducts() {
        return products;
    }
}
