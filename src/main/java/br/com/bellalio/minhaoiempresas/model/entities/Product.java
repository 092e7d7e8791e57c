/*
 * Describes one product as read from JSON: the identity fields id, key, idPlan and number, the
 * name, region and ddd, and arrays of Motive and Period. Gson fills the fields through their
 * SerializedName keys, or setters fill them; the two-argument constructor sets only key and name.
 * toString gives the name, so a Product displays as its name.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Product implements Serializable {

    /**
     * Product type codes kept as plain String constants rather than an enum.
     */
    public static final String TYPE_VELOX = "BANDALARGA";
    public static final String TYPE_VOICE = "VOZFIXA";
    public static final String TYPE_MOBILE = "MOVEL";

    @SerializedName("regiao")
    private String region;

    /**
     * The Java names differ from the JSON keys: number reads "identificador" and id reads
     * "idProduto".
     */
    @SerializedName("identificador")
    private String number;

    @SerializedName("idProduto")
    private Integer id;

    @SerializedName("nome")
    private String name;

    @SerializedName("chave")
    private String key;

    @SerializedName("idPlanta")
    private Integer idPlan;

    @SerializedName("ddd")
    private String ddd;

    @SerializedName("motivo")
    private Motive[] motives;

    /**
     * Periods listed under "periodo2ViaContas". Each entry is a Period whose text getters build
     * their strings from month and year whenever their cache is empty.
     */
    @SerializedName("periodo2ViaContas")
    private Period[] periodsDuplicateAccount;

    public Product() {
    }

    public Product(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Integer getIdPlan() {
        return idPlan;
    }

    public void setIdPlan(Integer idPlan) {
        this.idPlan = idPlan;
    }

    public String getDdd() {
        return ddd;
    }

    public void setDdd(String ddd) {
        this.ddd = ddd;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Both arrays are stored and returned as the same references, so changes made to them through
     * either side show in this product.
     */
    public Motive[] getMotives() {
        return motives;
    }

    public void setMotives(Motive[] motives) {
        this.motives = motives;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPeriodsDuplicateAccount(Period[] periods){
        this.periodsDuplicateAccount = periods;
    }

    public Period[] getPeriodsDuplicateAccount(){
        return periodsDuplicateAccount;
    }

    /**
     * Returns name, which stays null for a Product built with the no-argument constructor until
     * setName or Gson fills it.
     */
    @Override
    public String toString() {
        return name;
    }
}
