package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;


import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;

/** Job 10: the digital account is activated with its terms, then its bills of a month are downloaded and e-mailed. */
public class OnlineAccountActivityTest extends LoggedInTest {

    @Test
    public void activatedAccountShowsTheBillsOfAMonth() throws Exception {
        token = backend.openSession(CNPJ);
        callBackend("PUT", "/1/conta-online/estado", "{\"acao\":\"DESATIVAR\"}");
        new RatingUtils(app()).setCanShowRating(false);
        Activity home = logIn();
        tapRow(home, R.id.home_rcv_main_menu, 2);
        Activity terms = next(home);
        assertEquals(OnlineAccountActivity.class, terms.getClass());

        // Input check: the request needs the terms accepted.
        assertFalse(terms.findViewById(R.id.online_account_accep_terms_button).isEnabled());
        click(terms, R.id.online_account_accept_terms_checkbox);
        click(terms, R.id.online_account_accep_terms_button);
        assertEquals("Conta digital ativada", title(dialog()));
        assertEquals(OnlineAccountStatusEnum.ACTIVE,
                PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount().getOnlineAccountStatus());
        ok(dialog());
        Activity screen = next(terms);
        assertEquals(OnlineAccountActiveActivity.class, screen.getClass());

        Spinner periods = screen.findViewById(R.id.online_account_active_spn_period);
        Period month = (Period) periods.getAdapter().getItem(1);
        periods.setSelection(1);
        assertTrue(waitFor(() -> screen.findViewById(R.id.online_account_active_scrollview).isShown()));

        installPdfViewer();
        tap(ticket(screen).findViewById(R.id.item_online_account_active_layout_clickable));
        assertTrue(waitFor(() -> ticket(screen).findViewById(R.id.item_online_account_active_layout_success).isShown()));
        tap(ticket(screen).findViewById(R.id.item_online_account_active_btn_download));
        String text = pdfHandedToViewer(screen);
        String billMonth = String.format("%02d/%d", month.getMonth(), month.getYear());
        assertTrue(text.startsWith("%PDF") && text.contains("Conta Telefone fixo - " + billMonth));

        tap(ticket(screen).findViewById(R.id.item_online_account_active_btn_email));
        assertEquals("E-mail enviado", title(dialog()));
        assertTrue(backend.lastMail(EMAIL).startsWith("Segue a conta de " + billMonth + " de Telefone fixo"));
    }

    /** The first bill of the list (below its product's header). */
    private static View ticket(Activity screen) {
        return row(screen, R.id.online_account_active_rcv, 1);
    }
}
