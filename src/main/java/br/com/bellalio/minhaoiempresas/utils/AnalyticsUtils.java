/*
 * Sends screen views and user actions to Firebase Analytics. A screen view is logged as the
 * screenView event with one screenName parameter. An action is logged as the eventTracking event
 * with the fixed category plus the caller's action and label. Callers take the action from the
 * Action constants and shape the label with Label, LabelWithUf or format before calling sendEvent.
 * Each send method fetches the FirebaseAnalytics instance on every call and keeps no state of its
 * own; the Application and Context overloads differ only in the context handed to
 * FirebaseAnalytics.getInstance.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsUtils {
    /**
     * Event names given to logEvent: sendTracker always logs SCREEN_VIEW and sendEvent always logs
     * EVENT_TRACKING.
     */
    static final String EVENT_TRACKING = "eventTracking";
    static final String SCREEN_VIEW = "screenView";

    /**
     * Bundle parameter keys; SCREEN_NAME is filled only by sendTracker, and the three E_ keys only
     * by sendEvent.
     */
    static final String SCREEN_NAME = "screenName";
    static final String E_CATEGORY = "eCategory";
    static final String E_ACTION = "eAction";
    static final String E_LABEL = "eLabel";

    /**
     * The only category value; sendEvent always puts it under E_CATEGORY, so callers never choose
     * a category.
     */
    public static class Category {
        public static final String B2B_APP_OI_MAIS_EMPRESAS = "b2b_app_oi‐mais‐empresas";
    }

    /**
     * Values for the eAction parameter, one per screen or flow step; sendEvent sends whatever
     * string it is given, so using these constants is a convention rather than a check.
     */
    public static class Action {
        public static final String OI_MAIS_EMPRESAS_MENU = "oi‐mais‐empresas‐menu";
        public static final String OI_MAIS_EMPRESAS = "oi‐mais‐empresas";
        public static final String AJUDA = "ajuda";
        public static final String NOTIFICACOES = "notificacoes";
        public static final String SOBRE = "sobre";
        public static final String ATENDIMENTO = "atendimento";
        public static final String ATENDIMENTO_DETALHE_DA_SOLICITACAO_A = "atendimento_detalhe‐da‐solicitacao‐a";
        public static final String ATENDIMENTO_DETALHE_DA_SOLICITACAO_B = "atendimento_detalhe‐da‐solicitacao‐b";
        public static final String ATENDIMENTO_CONCORDA = "atendimento_concorda";
        public static final String ATENDIMENTO_NAO_CONCORDA = "atendimento_nao‐concorda";
        public static final String ATENDIMENTO_REABERTURA = "atendimento_reabertura";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO = "atendimento_nova‐solicitacao";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_REPARO_FIXO = "atendimento_nova-solicitacao_reparo-fixo";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_REPARO_BANDA_LARGA = "atendimento_nova-solicitacao_reparo-banda-larga";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_REPARO_CELULAR = "atendimento_nova-solicitacao_reparo-celular";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_EMAIL_SUCESSO_PADRAO = "atendimento_nova-solicitacao_email_sucesso_padrao";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_BAIXARPDF_SUCESSO_PADRAO = "atendimento_nova-solicitacao_baixarpdf_sucesso_padrao";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_EMAIL_SUCESSO_DESVIO = "atendimento_nova-solicitacao_email_sucesso_desvio";
        public static final String ATENDIMENTO_NOVA_SOLICITACAO_BAIXARPDF_SUCESSO_DESVIO = "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio";
        public static final String ATENDIMENTO_CONFIRMAR_SOLICITACAO = "atendimento_confirmar‐solicitacao";
        public static final String CONTA_ONLINE_ATIVO = "dados_cadastrais_conta-online";
        public static final String CONTA_ONLINE_ADESAO = "dados_cadastrais_conta-online_adesao";
        public static final String QUERO_COMPRAR_NOVA_COMPRA = "quero‐comprar_nova‐compra";
        public static final String QUERO_COMPRAR_NOVA_COMPRA_CEP = "quero‐comprar_nova‐compra_cep";
        public static final String QUERO_COMPRAR_DISPONIBILIDADE = "quero‐comprar_disponibilidade";
        public static final String QUERO_COMPRAR_LEAD = "quero‐comprar_lead";
        public static final String QUERO_COMPRAR_PRODUTO_FIXO = "quero‐comprar_produto‐fixo";
        public static final String QUERO_COMPRAR_PRODUTO_BL = "quero‐comprar_produto‐bl";
        public static final String QUERO_COMPRAR_PRODUTO_MOVEL = "quero‐comprar_produto‐movel";
        public static final String QUERO_COMPRAR_TERMO_DE_ACEITE = "quero‐comprar_termo‐de‐aceite";
        public static final String QUERO_COMPRAR_DOCUMENTACAO = "quero‐comprar_documentacao";
        public static final String QUERO_COMPRAR_DOCUMENTACAO_VERIFICACAO_DE_IDENTIDADE = "quero‐comprar_documentacao_verificacao‐de‐identidade";
        public static final String QUERO_COMPRAR_FOTO_RG = "quero‐comprar_foto‐rg";
        public static final String QUERO_COMPRAR_ENDERECO_DE_INSTALACAO = "quero‐comprar_endereco‐de‐instalacao";
        public static final String QUERO_COMPRAR_ENDERECO_DE_COBRANCA = "quero‐comprar_endereco‐de‐cobranca";
        public static final String QUERO_COMPRAR_CONFIRMACAO_CEP = "quero‐comprar_produto_confirmacao‐cep";
        public static final String QUERO_COMPRAR_VIABILIDADE_ENDERECO = "quero‐comprar_viabilidade‐endereco";
        public static final String QUERO_COMPRAR_VIABILIDADE_TERMINAL = "quero‐comprar_viabilidade‐terminal";
        public static final String QUERO_COMPRAR_CARRINHO_DE_COMPRAS = "quero‐comprar_carrinho‐de‐compras";
        public static final String QUERO_COMPRAR_ASSINATURA = "quero‐comprar_assinatura";
        public static final String QUERO_COMPRAR_COMPRE_AGORA = "quero‐comprar_compre‐agora";
        public static final String QUERO_COMPRAR_SUCESSO = "quero‐comprar_sucesso";
        public static final String CADASTRO_NAO_CLIENTE = "cadastro_nao‐cliente";
        public static final String CADASTRO_NAO_CLIENTE_LEAD = "cadastro_nao‐cliente‐lead";
        public static final String CADASTRO_CNPJ = "cadastro_cnpj";
        public static final String CADASTRO_IDENTIFICACAO = "cadastro_identificacao";
        public static final String CADASTRO_NAO_EMPRESARIAL = "cadastro_nao‐empresarial";
        public static final String CADASTRO_COMPLEMENTO = "cadastro_complemento";
        public static final String CADASTRO_CONFIRMACAO = "cadastro_confirmacao";
        public static final String CADASTRO_CODIGO = "cadastro_codigo";
    }

    /**
     * Returns the label unchanged; no lowercasing or UF suffix is applied, unlike format and
     * LabelWithUf.
     */
    public static String Label(String label) {
        return label;
    }

    /**
     * Concatena ao label a UF da home, quando disponível
     *
     * @param label
     * @return
     */
    public static String LabelWithUf(String label) {

        // Appends the UF of the stored home straight onto the label with no separator, e.g. "home"
        // with UF "RJ" gives "homeRJ". When PreferencesWrapper has no instance or no home, the
        // label comes back as given. The += only reassigns the local parameter, so the caller's
        // variable is untouched.
        return (PreferencesWrapper.getInstance() != null && PreferencesWrapper.getInstance().getHome() != null) ? label += PreferencesWrapper.getInstance().getHome().getUf() : label;
    }

    /**
     * <p>
     * Formata uma string no padrão desejado
     * elimina espaços e transforma em minusculos
     *
     * @param label
     * @return
     */
    public static String format(String label) {
        // Lowercases first, then turns each single space into a hyphen, e.g. "Nova Solicitacao"
        // becomes "nova-solicitacao". Two spaces in a row become two hyphens, and a null label
        // throws NullPointerException.
        return label.toLowerCase().replace(" ", "-");
    }

    /**
     * Envia o nome da tela
     * para o Firebase Analytics
     *
     * @param application
     * @param screenName
     */
    public static void sendTracker(Application application, String screenName) {
        // Gets the FirebaseAnalytics instance from the application's base context; the bundle
        // carries only the screen name under SCREEN_NAME.
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(application.getBaseContext());
        Bundle bundle = new Bundle();
        bundle.putString(SCREEN_NAME, screenName);
        mFirebaseAnalytics.logEvent(SCREEN_VIEW, bundle);
    }

    /**
     * Faz o envio de duas string representando uma ação e label
     * para o Firebase Analytics
     *
     * @param application
     * @param Action
     * @param Label
     */
    public static void sendEvent(Application application, String Action, String Label) {
        // Builds the three-key bundle: the fixed category first, then the caller's action and
        // label as passed, with no formatting applied here.
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(application.getBaseContext());
        Bundle bundle = new Bundle();
        bundle.putString(E_CATEGORY, Category.B2B_APP_OI_MAIS_EMPRESAS);
        bundle.putString(E_ACTION, Action);
        bundle.putString(E_LABEL, Label);
        mFirebaseAnalytics.logEvent(EVENT_TRACKING, bundle);
    }

    /**
     * Logs the same screenView event as the Application overload, but passes the given context
     * straight to FirebaseAnalytics.getInstance, so callers holding an Activity or other Context
     * can use it.
     */
    public static void sendTracker(Context context, String screenName) {

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(SCREEN_NAME, screenName);
        mFirebaseAnalytics.logEvent(SCREEN_VIEW, bundle);

    }

    /**
     * Logs the same eventTracking bundle as the Application overload, using the given context
     * instead of the application's base context.
     */
    public static void sendEvent(Context context, String Action, String Label) {

        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(E_CATEGORY, Category.B2B_APP_OI_MAIS_EMPRESAS);
        bundle.putString(E_ACTION, Action);
        bundle.putString(E_LABEL, Label);
        mFirebaseAnalytics.logEvent(EVENT_TRACKING, bundle);


    }

}
