package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A service request's detail as answered by the server, and the request part of an evaluation or
 * reopening, where only id, description, contact, company and register are set.
 */
public class RequestDetail implements Serializable {

    private Long id;

    @SerializedName("protocolo")
    private String protocol;

    @SerializedName("produto")
    private Product product;

    @SerializedName("motivo")
    private Motive motive;

    @SerializedName("periodo")
    private String period;

    @SerializedName("endereco")
    private Address address;

    @SerializedName("descricao")
    private String description;

    @SerializedName("nomeContato")
    private String contactName;

    @SerializedName("telefoneContato")
    private String contactPhone;

    @SerializedName("identificadores")
    private String[] identifiers;

    @SerializedName("fluxo")
    private RequestFlow[] requestFlow;

    @SerializedName("novoVencimento")
    private String newDueDate;

    @SerializedName("podeAvaliar")
    private boolean canBeEvaluated;

    @SerializedName("avaliada")
    private boolean alreadyEvaluated;

    @SerializedName("prazoExpirado")
    private boolean dueDateAlreadyExpired;

    @SerializedName("empresa")
    private Company company;

    @SerializedName("cadastro")
    private Register register;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProtocol() {
        return protocol;
    }

    public Product getProduct() {
        return product;
    }

    public Motive getMotive() {
        return motive;
    }

    public String getPeriod() {
        return period;
    }

    public Address getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String[] getIdentifiers() {
        return identifiers;
    }

    public RequestFlow[] getRequestFlow() {
        return requestFlow;
    }

    public String getNewDueDate() {
        return newDueDate;
    }

    public boolean isCanBeEvaluated() {
        return canBeEvaluated;
    }

    public boolean isAlreadyEvaluated() {
        return alreadyEvaluated;
    }

    public boolean isDueDateAlreadyExpired() {
        return dueDateAlreadyExpired;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setRegister(Register register) {
        this.register = register;
    }
}
