package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Postal address, as answered by the CEP lookup and sent with requests and purchases. The due
 * dates are the possible invoice due days for the address region.
 */
public class Address implements Serializable {

    @SerializedName("logradouro")
    private String street;

    @SerializedName("bairro")
    private String neighborhood;

    @SerializedName("cep")
    private String cep;

    @SerializedName("uf")
    private String uf;

    @SerializedName("cidade")
    private String city;

    @SerializedName("numero")
    private String number;

    @SerializedName("complemento")
    private String complement;

    @SerializedName("regiao")
    private String region;

    @SerializedName("datasVencimento")
    private String[] duedates;

    public Address() {
    }

    public Address(String street, String neighborhood, String cep, String uf, String city, String number, String complement) {
        this.street = street;
        this.neighborhood = neighborhood;
        this.cep = cep;
        this.uf = uf;
        this.city = city;
        this.number = number;
        this.complement = complement;
    }

    public String getStreet() {
        return street;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getCep() {
        return cep;
    }

    public void setCep(String cep) {
        this.cep = cep;
    }

    public String getUf() {
        return uf;
    }

    public String getCity() {
        return city;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getComplement() {
        return complement;
    }

    public void setComplement(String complement) {
        this.complement = complement;
    }

    public String getRegion() {
        return region;
    }

    public String[] getDuedates() {
        return duedates;
    }

    public void setDuedates(String[] duedates) {
        this.duedates = duedates;
    }
}
