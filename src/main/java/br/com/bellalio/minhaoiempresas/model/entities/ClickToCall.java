/*
 * Gson-mapped entry linking a product, a motive and an area code to a phone number; isThis selects
 * the entry and getPhone then supplies its number.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

public class ClickToCall {

    @SerializedName("produto")
    private String product;

    @SerializedName("motivo")
    private String motive;

    @SerializedName("ddd")
    private String ddd;

    @SerializedName("tel")
    private String phone;

    /**
     * Each test is String.contains, so matching is by substring: an argument "1" matches a stored
     * ddd of "11", and a null field or argument throws.
     */
    public boolean isThis(String product, String motive, String ddd) {
        return this.product.contains(product) && this.motive.contains(motive) && this.ddd.contains(ddd);
    }

    public String getPhone() {
        return phone;
    }
}
