package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.minhaoiempresas.AppTest;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/** Job 2: the company is identified by its CNPJ on the document screen the start ends on. */
public class ValidateDocumentActivityTest extends AppTest {

    @Before
    public void loggedOut() {
        PreferencesWrapper.getInstance().clearLogin();
    }

    @Test
    public void knownCompanyGoesToThePhoneLogin() {
        Activity login = identify("11.222.333/0001-81");

        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(String.join("|", texts(login)).contains("Padaria Pão Dourado Ltda\nCNPJ: 11.222.333/0001-81"));
    }

    @Test
    public void unknownOrNonBusinessCompanyGetsOffersOrIsTurnedAway() {
        // Not a client, with pre-approved credit: the offer is the purchase list for its address.
        Activity notFound = identify("44.555.666/0001-81");
        assertEquals(DocumentNotFoundActivity.class, notFound.getClass());
        assertTrue(texts(notFound).contains("Não encontramos o CNPJ 44.555.666/0001-81 em nossa base de clientes."));
        click(notFound, R.id.login_not_oi_btn_know_solutions);
        Intent offer = started(notFound);
        assertEquals(PurchaseListActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals("44555666000181", offer.getStringExtra("PARAM_DOCUMENT"));
        assertEquals("01310100", offer.getStringExtra("PARAM_POSTAL_CODE"));

        // Not a client, without credit: the offer is the telesales form.
        notFound = identify("98.765.432/0001-98");
        assertEquals(DocumentNotFoundActivity.class, notFound.getClass());
        click(notFound, R.id.login_not_oi_btn_know_solutions);
        assertEquals(TeleSalesActivity.class.getName(), started(notFound).getComponent().getClassName());

        // Not a business customer: a dialog says so and the screen stays.
        Activity screen = documentScreen();
        type(screen, R.id.login_edt_cnpj, "77.888.999/0001-81");
        click(screen, R.id.login_btn_continue);
        assertTrue(waitFor(() -> message() != null));
        assertEquals("Este CNPJ não pertence a um cliente empresarial.", message());
        assertEquals(null, shadowOf(screen).peekNextStartedActivityForResult());
    }

    /** A user who denied the phone permission is identified without the line number. */
    @Test
    public void companyIsIdentifiedWithoutThePhonePermission() {
        shadowOf(app().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        assertEquals(LoginActivity.class, identify("11.222.333/0001-81").getClass());
    }

    /** The document screen as the start leaves it, the permissions granted. */
    private static Activity documentScreen() {
        Activity screen = follow(launch());
        assertEquals(ValidateDocumentActivity.class, screen.getClass());
        return screen;
    }

    /** Types the CNPJ, continues and returns the screen the app opens. */
    private static Activity identify(String cnpj) {
        Activity screen = documentScreen();
        type(screen, R.id.login_edt_cnpj, cnpj.replaceAll("\\D", ""));
        assertTrue(screen.findViewById(R.id.login_btn_continue).isEnabled());
        click(screen, R.id.login_btn_continue);
        return start(started(screen));
    }

    /** The intent of the activity the app starts from this one, once it does. */
    private static Intent started(Activity current) {
        assertTrue(waitFor(() -> shadowOf(current).peekNextStartedActivityForResult() != null));
        return shadowOf(current).getNextStartedActivityForResult().intent;
    }

    /** The message of the alert on show, if any (a loading dialog is none). */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()
                ? (TextView) dialog.findViewById(android.R.id.message) : null;
        return message == null ? null : message.getText().toString();
    }
}
