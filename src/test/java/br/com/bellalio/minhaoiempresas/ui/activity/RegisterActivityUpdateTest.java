package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;

/** Job 6: the registration updated from the drawer, the digital account switched on and off, and the logout. */
public class RegisterActivityUpdateTest extends LoggedInTest {

    @Test
    public void registrationIsUpdatedTheAccountSwitchedAndTheUserLogsOut() throws Exception {
        token = backend.openSession(CNPJ);
        callBackend("PUT", "/1/conta-online/estado", "{\"acao\":\"DESATIVAR\"}");
        new RatingUtils(app()).setCanShowRating(false);
        Activity home = logIn();
        tapRow(home, drawer(), 6);
        Activity screen = next(home);
        assertEquals(RegisterActivity.class, screen.getClass());
        assertEquals("Ana Souza", ((EditText) screen.findViewById(R.id.register_complement_edt_name)).getText().toString());
        assertEquals(EMAIL, ((EditText) screen.findViewById(R.id.register_complement_edt_email)).getText().toString());

        SwitchCompat account = screen.findViewById(R.id.register_complement_switch_accept_terms);
        assertFalse(account.isChecked());
        switchAccount(account, "Conta digital ativada");
        assertEquals(OnlineAccountStatusEnum.ACTIVE, storedAccountStatus());
        switchAccount(account, "Conta digital desativada");
        assertEquals(OnlineAccountStatusEnum.INACTIVE, storedAccountStatus());
        assertFalse(account.isChecked());

        type(screen, R.id.register_complement_edt_phone, "2133334444");
        String phone = ((EditText) screen.findViewById(R.id.register_complement_edt_phone)).getText().toString();
        click(screen, R.id.register_complement_btn_continue);
        AlertDialog updated = dialog();
        assertEquals("Dados atualizados", title(updated));
        assertEquals(phone, PreferencesWrapper.getInstance().getString("REGISTER_PHONE"));
        ok(updated);
        assertTrue(screen.isFinishing());

        tapRow(home, drawer(), 6);
        Activity again = next(home);
        click(again, R.id.register_complement_btn_logout);
        assertEquals(ValidateDocumentActivity.class.getName(), started(again).getComponent().getClassName());
        assertFalse(PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", true));
        assertEquals("", PreferencesWrapper.getInstance().getString("USER_TOKEN"));
    }

    /** Flips the switch, confirms, and closes the server's answer. */
    private static void switchAccount(SwitchCompat account, String answer) {
        boolean before = account.isChecked();
        tap(account);
        AlertDialog confirm = dialog();
        assertEquals("Confirmação", title(confirm));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        AlertDialog result = dialog();
        assertEquals(answer, title(result));
        ok(result);
        assertEquals(!before, account.isChecked());
    }

    private static OnlineAccountStatusEnum storedAccountStatus() {
        return PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount().getOnlineAccountStatus();
    }
}
