package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

/** Job 11: a telesales lead from a company that is not a client yet (unknown CNPJ, no pre-approved credit). */
public class TeleSalesActivityTest extends LoggedInTest {

    @Test
    public void leadIsSentWithTheChosenProducts() {
        PreferencesWrapper.getInstance().clearLogin();
        Activity document = follow(launch());
        type(document, R.id.login_edt_cnpj, "98765432000198");
        click(document, R.id.login_btn_continue);
        Activity notFound = next(document);
        assertEquals(DocumentNotFoundActivity.class, notFound.getClass());
        click(notFound, R.id.login_not_oi_btn_know_solutions);
        Activity screen = next(notFound);
        assertEquals(TeleSalesActivity.class, screen.getClass());

        type(screen, R.id.telesales_edt_name, "Carlos Lima");
        type(screen, R.id.telesales_edt_phone, "21987654321");
        // Input check: an invalid e-mail, then an invalid phone, keep Continue disabled.
        type(screen, R.id.telesales_edt_email, "carlos@mercado");
        assertFalse(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
        type(screen, R.id.telesales_edt_email, "carlos@mercado.example");
        assertTrue(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
        type(screen, R.id.telesales_edt_phone, "2198");
        assertFalse(screen.findViewById(R.id.telesales_btn_continue).isEnabled());
        type(screen, R.id.telesales_edt_phone, "21987654321");

        tapRow(screen, R.id.telesales_rcv_leading_products, 0);
        click(screen, R.id.telesales_btn_continue);
        assertEquals("Recebemos seu contato", title(dialog()));
        ok(dialog());
        assertTrue(screen.isFinishing());
        assertEquals(ValidateDocumentActivity.class.getName(), started(screen).getComponent().getClassName());
    }
}
