/*
 * Customer document number with a type and an optional normalized msisdn; both public constructors
 * fix the type to CNPJ_14, and Gson writes the number under the doc key.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.google.gson.annotations.SerializedName;

public class Document {

    public enum Type {
        CNPJ_14, CNPJ_8, CPF
    }

    @SerializedName("doc")
    private String number;

    private Type type;

    private String msisdn;

    public Document(String number) {
        this(number, null, Type.CNPJ_14);
    }

    public Document(String number, String msisdn) {
        this(number, msisdn, Type.CNPJ_14);
    }

    /**
     * The only place type is set, and the public constructors pass CNPJ_14 every time, so CNPJ_8
     * and CPF are never assigned through them.
     */
    private Document(String number, String msisdn, Type type) {
        this.number = number;
        this.type = type;
        // When StringUtils.isNotEmpty rejects the value, normalize is skipped and msisdn stays
        // null.
        if (StringUtils.isNotEmpty(msisdn)) {
            this.msisdn = StringUtils.normalize(msisdn);
        }
    }

    public Type getType() {
        return type;
    }

    public String getMsisdn() {
        return msisdn;
    }

}
