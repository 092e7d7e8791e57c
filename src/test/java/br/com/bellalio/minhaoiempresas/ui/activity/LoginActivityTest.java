package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.fragment.LoginFiberCheckFragment;
import br.com.bellalio.minhaoiempresas.ui.fragment.LoginPhoneValidationCodeFragment;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/**
 * Jobs 3 and 4: login with a phone number and the code sent to it, and the fibre check offered
 * when the phone is not one of the company's lines. The login screen is reached from the start
 * through the document screen.
 */
public class LoginActivityTest extends AppTest {

    @Before
    public void loggedOut() {
        PreferencesWrapper.getInstance().clearLogin();
    }

    @Test
    public void codeReadFromTheSmsLogsInAndOpensTheRegistration() {
        Activity login = loginScreen();
        requestCode(login, "21987654321");
        assertTrue(currentFragment(login) instanceof LoginPhoneValidationCodeFragment);

        // Play services hands the SMS it read to the app, which fills in the code and validates it.
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, backend.lastSms("21987654321"));
        retrieved.putExtras(extras);
        app().sendBroadcast(retrieved, "com.google.android.gms.auth.api.phone.permission.SEND");

        Activity register = nextScreen(login);
        assertEquals(RegisterActivity.class, register.getClass());
        assertFalse(PreferencesWrapper.getInstance().getString("USER_TOKEN").isEmpty());
    }

    @Test
    public void invalidPhoneWrongCodeAndEarlyResendAreRefused() {
        Activity login = loginScreen();
        type(login, R.id.login_confirm_phone_edt_phone, "219876");
        assertFalse(login.findViewById(R.id.login_confirm_phone_btn_continue).isEnabled());

        // A landline gets its code by a voice call and the user types it.
        requestCode(login, "2133334444");
        String code = backend.lastSms("2133334444").replaceAll("\\D", "");
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(login, R.id.login_confirm_phone_edt_code, wrong);
        click(login, R.id.login_confirm_phone_code_btn_continue);
        assertEquals("Código inválido. Verifique o código recebido e tente novamente.", awaitMessage());
        dismiss();

        click(login, R.id.login_confirm_phone_txt_repeat_message);
        assertEquals("Aguarde alguns instantes antes de solicitar um novo código.", awaitMessage());
        dismiss();

        type(login, R.id.login_confirm_phone_edt_code, code);
        click(login, R.id.login_confirm_phone_code_btn_continue);
        assertEquals(RegisterActivity.class, nextScreen(login).getClass());
    }

    @Test
    public void phoneOutsideTheCompanyLeadsToTheFibreCheck() {
        Activity login = loginScreen();
        type(login, R.id.login_confirm_phone_edt_phone, "21955554444");
        click(login, R.id.login_confirm_phone_btn_continue);
        assertTrue(waitFor(() -> currentFragment(login) instanceof LoginFiberCheckFragment));

        type(login, R.id.login_fiber_check_postal_code, "2004000");
        assertFalse(login.findViewById(R.id.login_fiber_check_continue).isEnabled());

        type(login, R.id.login_fiber_check_postal_code, "20040002");
        click(login, R.id.login_fiber_check_continue);
        Activity result = nextScreen(login);
        assertEquals(OiFiberCheckResultActivity.class, result.getClass());
        assertEquals("minhaempresa://fibra?cep=20040002",
                ((br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse)
                        result.getIntent().getParcelableExtra("extraFiberCheckResponse")).getDeeplink());

        // A CEP without fibre: the "not found" screen.
        type(login, R.id.login_fiber_check_postal_code, "30130000");
        click(login, R.id.login_fiber_check_continue);
        assertEquals(ProductNotFoundActivity.class, nextScreen(login).getClass());
    }

    /** The login screen after the company was identified on the document screen. */
    private static Activity loginScreen() {
        Activity document = follow(launch());
        assertEquals(ValidateDocumentActivity.class, document.getClass());
        type(document, R.id.login_edt_cnpj, "11222333000181");
        click(document, R.id.login_btn_continue);
        Activity login = nextScreen(document);
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    private static void requestCode(Activity login, String phone) {
        type(login, R.id.login_confirm_phone_edt_phone, phone);
        assertTrue(login.findViewById(R.id.login_confirm_phone_btn_continue).isEnabled());
        click(login, R.id.login_confirm_phone_btn_continue);
        assertTrue(waitFor(() -> currentFragment(login) instanceof LoginPhoneValidationCodeFragment));
        assertNotNull(backend.lastSms(phone));
    }

    private static Fragment currentFragment(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The activity the app starts from this one, once it does. */
    private static Activity nextScreen(Activity current) {
        assertTrue(waitFor(() -> shadowOf(current).peekNextStartedActivityForResult() != null));
        return start(shadowOf(current).getNextStartedActivityForResult().intent);
    }

    /** Waits for an alert (a loading dialog is none) and returns its message. */
    private static String awaitMessage() {
        assertTrue(waitFor(() -> alert() != null));
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    private static void dismiss() {
        alert().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
    }

    private static androidx.appcompat.app.AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()
                ? (androidx.appcompat.app.AlertDialog) dialog : null;
    }
}
