package br.com.bellalio.minhaoiempresas.model.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A request motive of a product. Its template string names the form that opens for it (one of
 * the TemplateScreen values); an empty or unknown template opens the default form.
 */
public class Motive implements Serializable {

    /**
     * The forms a motive can open. value is the template string sent by the server.
     */
    public enum TemplateScreen {
        DEFAULT("DEFAULT"),
        DUPLICATE_ACCOUNT("DUPLICATE_ACCOUNT"),
        REQUEST_PERIOD("REQUEST_PERIOD"),
        INFORM_PAYMENT("INFORM_PAYMENT"),
        DISAGREE_ACCOUNT_VALUE("DISAGREE_ACCOUNT_VALUE"),
        CHANGE_BILLING_ADDRESS("CHANGE_BILLING_ADDRESS"),
        CHANGE_OWNER_CNPJ("CHANGE_OWNER_CNPJ"),
        CHANGE_ADDRESS("CHANGE_ADDRESS"),
        CLICK_TO_CALL("CLICK_TO_CALL"),
        CLICK_TO_CALL_B("CLICK_TO_CALL_B"),
        CHECKLIST_REPAIR("CHECKLIST_REPAIR"),
        APP_TECNICO_VIRTUAL("APP_TECNICO_VIRTUAL"),
        CHANGE_ACCOUNT_EXPIRATION("CHANGE_ACCOUNT_EXPIRATION"),
        CHANGE_MANAGER_MOBILE("CHANGE_MANAGER_MOBILE");

        private final String value;

        TemplateScreen(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The templates whose form asks for several periods (the last twelve months).
         */
        public static boolean isMultiPeriod(TemplateScreen templateScreen) {
            return REQUEST_PERIOD.equals(templateScreen)
                    || INFORM_PAYMENT.equals(templateScreen)
                    || DISAGREE_ACCOUNT_VALUE.equals(templateScreen);
        }
    }

    @SerializedName("chave")
    private String key;

    @SerializedName("nome")
    private String name;

    @SerializedName("canal")
    private Channel channel;

    @SerializedName("mensagem")
    private String message;

    @SerializedName("labelPeriodo")
    private String periodLabel;

    @SerializedName("templateTela")
    private String templateScreen;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Channel getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }

    public String getPeriodLabel() {
        return periodLabel;
    }

    public String getTemplateScreen() {
        return templateScreen;
    }

    /**
     * Spinners show the motive by its name.
     */
    @Override
    public String toString() {
        return name;
    }
}
