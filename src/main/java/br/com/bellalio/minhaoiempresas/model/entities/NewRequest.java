/*
 * Request body that Gson writes under the Portuguese JSON keys given in each @SerializedName,
 * combining company and register data with the details of a new request: motive, product, plans,
 * description, contact, period, address, recipient email and new due date. Callers fill it field
 * by field through setters. Fields left unset stay null, and with Gson's default settings null
 * fields are left out of the JSON. It is Serializable, so whole instances can also be stored or
 * passed as a unit.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewRequest implements Serializable {

    @SerializedName("empresa")
    private Company company;

    @SerializedName("cadastro")
    private Register register;

    @SerializedName("motivo")
    private String motive;

    /**
     * Boxed Integer, so a request without a product keeps it null instead of sending zero.
     */
    @SerializedName("produto")
    private Integer product;

    /**
     * Gson writes this as a JSON array under "plantas". A null array leaves the key out with
     * default settings.
     */
    @SerializedName("plantas")
    private Integer[] plans;

    @SerializedName("descricao")
    private String description;

    @SerializedName("nomeContato")
    private String contactName;

    @SerializedName("telefoneContato")
    private String contactPhone;

    @SerializedName("periodo")
    private String period;

    /**
     * Serialized as a JSON string array under "periodoLista", next to the single "periodo" value.
     */
    @SerializedName("periodoLista")
    private String[] periodList;

    @SerializedName("endereco")
    private Address address;

    /**
     * Has a setter but no getter, so this value goes out in the JSON but cannot be read back
     * through this class.
     */
    @SerializedName("emailDestinatario")
    private String emailTo;

    /**
     * Boxed so the new due date can be absent. It stays null unless setNewDueDate is called.
     */
    @SerializedName("novoVencimento")
    private Integer newDueDate;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public Register getRegister() {
        return register;
    }

    public void setRegister(Register register) {
        this.register = register;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }

    public Integer getProduct() {
        return product;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this request.
     */
    public Integer[] getPlans() {
        return plans;
    }

    public void setPlans(Integer[] plans) {
        this.plans = plans;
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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String[] getPeriodList() {
        return periodList;
    }

    public void setPeriodList(String[] periodList) {
        this.periodList = periodList;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Integer getNewDueDate() {
        return newDueDate;
    }

    public void setNewDueDate(Integer newDueDate) {
        this.newDueDate = newDueDate;
    }

    public void setEmailTo(String emailTo) {
        this.emailTo = emailTo;
    }
}
