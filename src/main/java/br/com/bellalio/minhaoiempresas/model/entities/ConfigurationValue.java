package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key and its display value, as in the configuration lists (status, evaluation values, motives)
 * and in a request's status flow.
 */
public class ConfigurationValue implements Serializable {

    @SerializedName("chave")
    private String key;

    @SerializedName("valor")
    private String value;

    public ConfigurationValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Spinners show the display value.
     */
    @Override
    public String toString() {
        return value;
    }
}
