package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;
import android.content.Intent;

import br.com.bellalio.minhaoiempresas.components.duplicateAccount.DuplicateAccountActivity;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItem;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItemGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.ui.activity.AboutActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.AppBlockedActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.DebitQueryActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.HomeActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.NotificationListActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.OiFiberCepActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.OnlineAccountActiveActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.OnlineAccountActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.RegisterActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.SplashActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.ValidateDocumentActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.WebViewActivity;

/**
 * Centraliza todas as ações relacionadas intents das activities do módulo.
 *
 */
public class ActivityActionsUtils {

    /**
     * Pega a intent para o contexto informado
     *
     * @param context
     * @param activityClass
     * @return
     */
    public static Intent getIntent(Context context, Class activityClass) {
        // Returns a plain explicit intent with no flags. Starting it from a Context that is not an
        // Activity needs FLAG_ACTIVITY_NEW_TASK on the platform, so callers of the plain start
        // methods must pass an Activity.
        return new Intent(context, activityClass);
    }

    /**
     * Iniciar a activity para exibição da tela consulta cep para beneficios fibra
     * @param context
     */
    public static void startOiFiberCepActivity(Context context) {
        context.startActivity(new Intent(context, OiFiberCepActivity.class));
    }

    /**
     * Inicia a activity do app block fechando todas as demais.
     *
     * @param context
     * @param urlUpdateApp
     */
    public static void startAppBlockedActivity(Context context, String urlUpdateApp) {
        // makeRestartActivityTask sets FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK. Every
        // activity already in the task is finished and AppBlockedActivity becomes the root, so
        // Back cannot return to the blocked screens. Only the component is taken from getIntent,
        // so extras must be added to the new intent, as the next line does.
        final Intent blockedIntent = Intent.makeRestartActivityTask(getIntent(context, AppBlockedActivity.class).getComponent());
        // Key the blocked screen reads the update URL from. A null URL is passed on unchanged.
        blockedIntent.putExtra("PARAM_UPDATE_VERSION_URL", urlUpdateApp);
        context.startActivity(blockedIntent);
    }

    /**
     * Iniciar a activity para exibição da tela inicial do app fechando todas as demais
     *
     * @param context
     */
    public static void startHomeActivity(Context context) {
        // Same task reset: after this call the back stack holds only HomeActivity.
        Intent homeIntent = Intent.makeRestartActivityTask(getIntent(context, HomeActivity.class).getComponent());
        context.startActivity(homeIntent);
    }

    /**
     * Iniciar a activity para exibição da tela de atendimento
     *
     * @param context
     */
    public static void startAttendanceActivity(Context context) {
        context.startActivity(getIntent(context, AttendanceActivity.class));
    }

    /**
     * Iniciar a activity para exibição da tela de adesão e ativação da conta online.
     *
     * @param context
     */
    public static void startOnlineAccountActivity(Context context) {
        Intent onlineAccountIntent = new Intent(context, OnlineAccountActivity.class);
        // Default origin for the one-argument overload. The enum travels as a Serializable extra.
        onlineAccountIntent.putExtra("PARAM_ONLINE_ACCOUNT_ORIGIN", OnlineAccountOriginEnum.ONLINE_ACCOUNT);
        context.startActivity(onlineAccountIntent);
    }

    /**
     * Iniciar a activity para exibição da tela de adesão e ativação da conta online.
     *
     * @param context
     */
    public static void startOnlineAccountActivity(Context context, OnlineAccountOriginEnum onlineAccountOriginEnum) {
        Intent onlineAccountIntent = new Intent(context, OnlineAccountActivity.class);
        onlineAccountIntent.putExtra("PARAM_ONLINE_ACCOUNT_ORIGIN", onlineAccountOriginEnum);
        context.startActivity(onlineAccountIntent);
    }

    /**
     * Iniciar a activity para exibição da tela de adesão e ativação da conta online (quando estiver ativa)
     *
     * @param context
     */
    public static void startOnlineAccountActiveActivity(Context context) {
        context.startActivity(getIntent(context, OnlineAccountActiveActivity.class));
    }

    /**
     * Iniciar a activity para exibição da tela de conta débito
     *
     * @param context
     */
    public static void startDebitQueryActivity(Context context, String title) {
        Intent debitQueryIntent = new Intent(context, DebitQueryActivity.class);
        debitQueryIntent.putExtra("PARAM_DEBIT_QUERY_TITLE", title);
        context.startActivity(debitQueryIntent);
    }

    /**
     * Iniciar a activity para exibição da tela de cadastro(nova conta)
     *
     * @param context
     */
    public static void startRegisterActivity(Context context) {
        context.startActivity(getIntent(context, RegisterActivity.class));
    }

    /**
     * Iniciar a activity para exibição da tela de confirmação do documento(session)
     *
     * @param context
     */
    public static void startValidateDocumentActivity(Context context) {
        // Resets the task, so the document confirmation screen starts with nothing behind it.
        final Intent intent = Intent.makeRestartActivityTask(getIntent(context, ValidateDocumentActivity.class).getComponent());
        context.startActivity(intent);
    }

    /**
     * Iniciar a activity para exibição da tela de notificações
     *
     * @param context
     */
    public static void startNotificationListActivity(Context context) {
        context.startActivity(getIntent(context, NotificationListActivity.class));
    }

    /**
     * Iniciar a activity para exibição de uma web view com a url informada
     *
     * @param context
     * @param url
     */
    public static void startWebViewActivity(Context context, String url, int title, String screenAnalytics) {
        Intent myIntent = getIntent(context, WebViewActivity.class);
        myIntent.putExtra("PARAM_WEB_VIEW_URL", url);
        myIntent.putExtra("PARAM_WEB_VIEW_SCREEN_ANALYTICS", screenAnalytics);
        // title is an int, so the receiver must read it with getIntExtra under this key. Reading
        // it as a string yields null.
        myIntent.putExtra("PARAM_WEB_VIEW_TITLE", title);
        context.startActivity(myIntent);
    }

    /**
     * Iniciar a activity para exibição da tela sobre
     *
     * @param context
     */
    public static void startAboutActivity(Context context) {
        context.startActivity(getIntent(context, AboutActivity.class));
    }

    /**
     * Iniciar a activity para exibição da tela inicial
     *
     * @param context
     */
    public static void startSplashActvity(Context context) {
        context.startActivity(getIntent(context, SplashActivity.class));
    }

    /**
     * Iniciar a activity para exibição da tela de atendimento já pré-definindo o produto e motivo de atendimento para obtenção de dados da conta
     *
     * @param context
     */
    public static void startAttendanceNewRequestActivityWithObtainAccountInformation(Context context) {
        Intent attendanceIntent = getIntent(context, AttendanceActivity.class);
        // Preselects product and motive on the attendance screen. It receives exactly these
        // strings, so they must match the keys it compares against.
        attendanceIntent.putExtra("PARAM_ATTENDANCE_PRODUCT_KEY",
                "VOZFIXA");
        attendanceIntent.putExtra("PARAM_ATTENDANCE_MOTIVE_KEY",
                "OBTERINFO_CONTA");
        context.startActivity(attendanceIntent);
    }

    /**
     * Iniciar a activity para exibição da tela de detalhe de um título duplicado da conta online (duplicado)
     *
     * @param context
     */
    public static void startDuplicateAccountActivity(Context context, String productType, DuplicateAccountItemGrouper duplicateAccountItemGrouper, DuplicateAccountItem duplicateAccountItem) {
        Intent duplicateAccountIntent = getIntent(context, DuplicateAccountActivity.class);
        duplicateAccountIntent.putExtra("PARAM_DUPLICATE_ACCOUNT_PRODUCT_TYPE", productType);
        // putExtra only accepts objects that are Serializable or Parcelable, and the overload
        // follows the declared type. Both entity classes must stay one of these for the intent to
        // carry them.
        duplicateAccountIntent.putExtra("PARAM_DUPLICATE_ACCOUNT_ITEM", duplicateAccountItem);
        duplicateAccountIntent.putExtra("PARAM_DUPLICATE_ACCOUNT_ITEM_GROUPER", duplicateAccountItemGrouper);
        context.startActivity(duplicateAccountIntent);
    }
}
