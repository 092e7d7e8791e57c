package br.com.bellalio.minhaoiempresas.utils;

import br.com.bellalio.minhaoiempresas.model.entities.ClickToCall;
import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationExpirationDates;
import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationValue;
import br.com.bellalio.minhaoiempresas.model.entities.LeadingProduct;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Classe de configuração de relacionada a listas de motivos, status e questionamentos de avaliação
 *
 */
public class ConfigurationPreferences {

    private static ConfigurationPreferences sConfigurationPreferences;
    private static PreferencesWrapper sPreferencesWrapper;

    private static final String CONFIG_STATUS = "status";
    private static final String VALUES_EVALUATION = "valoresAvaliacao";
    private static final String MOTIVES_REOPEN = "motivoNaoFechamento";
    private static final String LEADING_PRODUCT = "produtoLeading";
    private static final String CONTACT_OI = "contato";
    private static final String CLICK_TO_CALL = "clickToCall";
    private static final String EXPIRATION_DATES = "datasVencimento";
    private static final String RECOMMENDATION_LIMIT = "notaLimiteRecomendacao";
    private static final String URL_CHECKLIST_FIXED = "https://static.example/static/clreparo/VOZFIXA/cl_fixo.html";
    private static final String URL_CHECKLIST_MOBILE = "https://static.example/static/clreparo/MOVEL/cl_movel.html";
    private static final String URL_CHECKLIST_BANDA_LARGA = "https://static.example/static/clreparo/BANDALARGA/cl_bandalarga.html";
    private static final String URL_CHANGE_MANAGER = "https://static.example/static/contrato/alteracao_gestor_contrato.html";

    /**
     * The wrapper is fetched once, on the first getInstance call, and kept in a static field from
     * then on.
     */
    private ConfigurationPreferences() {
        sPreferencesWrapper = PreferencesWrapper.getInstance();
    }

    public static ConfigurationPreferences getInstance() {
        if (sConfigurationPreferences == null) {
            sConfigurationPreferences = new ConfigurationPreferences();
        }
        return sConfigurationPreferences;
    }

    /**
     * Faz o cache das configurações de status, motivos e avaliação
     *
     * @param jsonString
     */
    public void makeConfigurationCache(final String jsonString) {
        // Empty input leaves every cached value untouched.
        if (StringUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            // Only keys present in the payload overwrite the cache. An absent key keeps the value
            // stored by an earlier call.
            if (jsonObject.has(CONFIG_STATUS)) {
                sPreferencesWrapper.putString("STATUS_LIST", jsonObject.getJSONArray(CONFIG_STATUS).toString());
            }

            if (jsonObject.has(VALUES_EVALUATION)) {
                sPreferencesWrapper.putString("VALUES_EVALUATION_LIST", jsonObject.getJSONArray(VALUES_EVALUATION).toString());
            }

            if (jsonObject.has(MOTIVES_REOPEN)) {
                sPreferencesWrapper.putString("MOTIVES_UNSOLVED_PROOBLEM_LIST", jsonObject.getJSONArray(MOTIVES_REOPEN).toString());
            }

            if (jsonObject.has(LEADING_PRODUCT)) {
                sPreferencesWrapper.putString("LEADING_PRODUCT_LIST", jsonObject.getJSONArray(LEADING_PRODUCT).toString());
            }

            if (jsonObject.has(CONTACT_OI)) {
                // org.json's getString turns any value into text, so an object or array here is
                // stored as its JSON text. The trailing toString changes nothing.
                sPreferencesWrapper.putString("CONTACT_OI", jsonObject.getString(CONTACT_OI).toString());
            }

            if (jsonObject.has(CLICK_TO_CALL)) {
                // Stored as JSON text so getTypedConfig can later parse it as ClickToCall[].
                sPreferencesWrapper.putString("CLICK_TO_CALL_LIST", jsonObject.getString(CLICK_TO_CALL).toString());
            }

            if (jsonObject.has(EXPIRATION_DATES)) {
                sPreferencesWrapper.putString("EXPIRATION_DATE_LIST", jsonObject.getString(EXPIRATION_DATES).toString());
            }

            if (jsonObject.has(RECOMMENDATION_LIMIT)) {
                // getInt accepts a number or a numeric string and throws JSONException otherwise.
                sPreferencesWrapper.putInt("RECOMMENDATION_LIMIT", jsonObject.getInt(RECOMMENDATION_LIMIT));
            }

        } catch (JSONException e) {
            // A JSONException stops processing and is not rethrown. Keys handled before the bad
            // one are already stored, and later keys are skipped.
            e.printStackTrace();
        }
    }

    public ConfigurationExpirationDates[] getConfigurationExpirationDates() {
        return getTypedConfig("EXPIRATION_DATE_LIST", ConfigurationExpirationDates[].class);
    }

    /**
     * Método para recuperar a lista de status de serviços
     *
     * @return
     */
    public ConfigurationValue[] getStatus() {
        return getTypedConfig("STATUS_LIST", ConfigurationValue[].class);
    }

    /**
     * Método para recuperar a lista de valores para a pesquisa de satisfação, valores da pesquisa de satisfação
     *
     * @return
     */
    public ConfigurationValue[] getValuesEvaluation() {
        return getTypedConfig("VALUES_EVALUATION_LIST", ConfigurationValue[].class);
    }

    /**
     * Método para recuperar a lista de questionamento para a pesquisa de satisfação, motivos da pesquisa de satisfação
     *
     * @return
     */
    public ConfigurationValue[] getMotivesUnsolvedProblem() {
        return getTypedConfig("MOTIVES_UNSOLVED_PROOBLEM_LIST", ConfigurationValue[].class);
    }

    /**
     * Método para recuperar a lista de produtos para selecao do usuario
     *
     * @return
     */
    public LeadingProduct[] getLeadingProducts() {
        return getTypedConfig("LEADING_PRODUCT_LIST", LeadingProduct[].class);
    }

    /**
     * Recupera a configuração de contato com a Oi
     *
     * @return
     */
    public String getContactOi() {
        return sPreferencesWrapper.getString("CONTACT_OI");
    }

    /**
     * Recupera a lista de click to call
     *
     * @return
     */
    public ClickToCall[] getClickToCalls() {
        return getTypedConfig("CLICK_TO_CALL_LIST", ClickToCall[].class);
    }

    /**
     * Recupera a configuração relacionada ao limite de recomendação
     *
     * @return
     */
    public int getRecommendationLimit() {
        return sPreferencesWrapper.getInt("RECOMMENDATION_LIMIT");
    }

    /**
     * Recuperar uma configuração da lista de configurações de status, motivos e questionamentos
     *
     * @param key
     * @param classType
     * @param <T>
     * @return
     */
    private <T> T getTypedConfig(final String key, final Class<T> classType) {
        final String config = sPreferencesWrapper.getString(key);
        // Returns null when nothing has been cached, so callers of every typed getter must handle
        // null.
        if (StringUtils.isEmpty(config)) {
            return null;
        }
        // A stored value whose shape does not match classType makes Gson throw
        // JsonSyntaxException.
        return new Gson().fromJson(config, classType);
    }

    public static String getUrlChangeManager() {
        return URL_CHANGE_MANAGER;
    }

    public String getUrlChecklistMobile() {
        return URL_CHECKLIST_MOBILE;
    }

    public String getUrlChecklistVelox() {
        return URL_CHECKLIST_BANDA_LARGA;
    }

    public String getUrlChecklistVoice() {
        return URL_CHECKLIST_FIXED;
    }

    public String getUrlFaq() {
        return "https://static.example/static/webviews/#/faq";
    }

    public String getUrlTermsOfUse() {
        return "https://static.example/static/webviews/#/termos-de-uso";
    }
}
