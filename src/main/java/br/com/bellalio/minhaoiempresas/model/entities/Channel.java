package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Channel of a request motive. Its key is one of the Type values, which pick the tab of the new
 * request screen the motive belongs to.
 */
public class Channel implements Serializable {

    /**
     * The request tabs. value is the channel key sent by the server; analyticsValue names the tab
     * in analytics labels.
     */
    public enum Type {
        INVOICE("CONTA", "Conta"),
        SERVICES("SERVICOS", "Servicos"),
        REPAIR("REPARO", "Reparo");

        private final String value;
        private final String analyticsValue;

        Type(String value, String analyticsValue) {
            this.value = value;
            this.analyticsValue = analyticsValue;
        }

        public String getValue() {
            return value;
        }

        public String getAnalyticsValue() {
            return analyticsValue;
        }
    }

    @SerializedName("chave")
    private String key;

    public String getKey() {
        return key;
    }
}
