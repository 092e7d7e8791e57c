package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/**
 * Job 5: registration after the login (name, e-mail, phone), its confirmation by the link mailed
 * to the user, then the home. It starts on the screen the code's validation opens, with the
 * preferences that login leaves.
 */
public class RegisterActivityTest extends AppTest {

    @Before
    public void loggedInWithCode() {
        PreferencesWrapper preferences = PreferencesWrapper.getInstance();
        preferences.clearLogin();
        preferences.putString("COMPANY_DOCUMENT", "11.222.333/0001-81");
        preferences.putString("COMPANY_NAME", "Padaria Pão Dourado Ltda");
        preferences.putString("COMPANY_PHONE", "(21) 987654321");
        preferences.putString("USER_TOKEN", backend.openSession("11222333000181"));
    }

    /** Tests that start logged out don't all clear the login themselves. */
    @After
    public void logOut() {
        PreferencesWrapper.getInstance().clearLogin();
    }

    @Test
    public void registrationConfirmedByTheMailedLinkOpensTheHome() throws IOException {
        Activity register = start(new Intent(app(), RegisterActivity.class));
        type(register, R.id.register_complement_edt_name, "Bruno Lima");
        type(register, R.id.register_complement_edt_phone, "21912345678");
        // Input check: an invalid e-mail keeps Continue disabled.
        type(register, R.id.register_complement_edt_email, "bruno@");
        assertFalse(register.findViewById(R.id.register_complement_btn_continue).isEnabled());

        type(register, R.id.register_complement_edt_email, "bruno@paodourado.example");
        click(register, R.id.register_complement_btn_continue);
        assertEquals("Enviamos um e-mail de confirmação para bruno@paodourado.example.", awaitMessage());
        dismiss();
        assertTrue(texts(register).contains("bruno@paodourado.example"));

        // Not confirmed yet: the app says so and stays.
        click(register, R.id.register_confirm_complete_register);
        assertEquals("Abra o link que enviamos para bruno@paodourado.example.", awaitMessage());
        dismiss();

        // The user opens the link of the e-mail, then continues.
        String mail = backend.lastMail("bruno@paodourado.example");
        HttpURLConnection link = (HttpURLConnection) new URL(mail.substring(mail.indexOf("http"))).openConnection();
        assertEquals(200, link.getResponseCode());
        click(register, R.id.register_confirm_complete_register);

        assertTrue(waitFor(() -> shadowOf(register).peekNextStartedActivityForResult() != null));
        Activity home = start(shadowOf(register).getNextStartedActivityForResult().intent);
        assertEquals(HomeActivity.class, home.getClass());
        assertTrue(PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false));
        assertEquals("Bruno Lima", PreferencesWrapper.getInstance().getHome().getRegister().getName());
    }

    /** Waits for an alert (a loading dialog is none) and returns its message. */
    private static String awaitMessage() {
        assertTrue(waitFor(() -> alert() != null));
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    private static void dismiss() {
        alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
    }

    private static androidx.appcompat.app.AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()
                ? (androidx.appcompat.app.AlertDialog) dialog : null;
    }
}
