package br.com.bellalio.minhaoiempresas.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.Test;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.DebitGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.ui.adapter.DebitQueryAdapter;

/** Job 9: the debit query, from the home menu. */
public class DebitQueryActivityTest extends LoggedInTest {

    @Test
    public void debitsPageAndABillIsDownloadedAndMailed() throws Exception {
        Activity home = logIn();
        tapRow(home, R.id.home_rcv_main_menu, 1);
        Activity screen = next(home);
        assertEquals(DebitQueryActivity.class, screen.getClass());

        // all periods: a first page of 20, then "see more" brings the rest
        assertTrue(waitFor(() -> debits(screen) == 20));
        View seeMore = screen.findViewById(R.id.item_debit_query_footer_btn_see_more);
        assertTrue(seeMore.isShown());
        tap(seeMore);
        assertTrue(waitFor(() -> debits(screen) > 20));
        assertEquals(View.GONE, screen.findViewById(R.id.debit_query_layout_footer).getVisibility());

        // a bill: checked on the server, then downloaded (to the PDF viewer) and e-mailed
        installPdfViewer();
        tap(row(screen, R.id.debit_query_rcv, 1).findViewById(R.id.item_debit_query_layout_clickable));
        assertTrue(waitFor(() -> row(screen, R.id.debit_query_rcv, 1).findViewById(R.id.item_debit_query_layout_success).isShown()));
        String period = ((TextView) row(screen, R.id.debit_query_rcv, 1).findViewById(R.id.item_debit_query_txt_title)).getText().toString();

        tap(row(screen, R.id.debit_query_rcv, 1).findViewById(R.id.item_debit_query_btn_download));
        String text = pdfHandedToViewer(screen);
        assertTrue(text.startsWith("%PDF") && text.contains(period));

        tap(row(screen, R.id.debit_query_rcv, 1).findViewById(R.id.item_debit_query_btn_email));
        assertEquals("E-mail enviado", title(dialog()));
        assertTrue(backend.lastMail(EMAIL).startsWith("Segue a conta de " + period));

        // one period: only its debits
        Spinner periods = screen.findViewById(R.id.debit_query_spn_period);
        Period last = (Period) periods.getAdapter().getItem(2);
        periods.setSelection(2);
        String month = String.format("%02d/%d", last.getMonth(), last.getYear());
        assertTrue(waitFor(() -> debits(screen) > 0 && debits(screen) < 20));
        for (DebitGrouper grouper : adapter(screen).getParentList()) {
            for (Debit debit : grouper.getDebits()) {
                assertEquals(month, debit.getPeriod());
            }
        }
    }

    private static DebitQueryAdapter adapter(Activity screen) {
        return (DebitQueryAdapter) ((RecyclerView) screen.findViewById(R.id.debit_query_rcv)).getAdapter();
    }

    private static int debits(Activity screen) {
        int count = 0;
        if (adapter(screen) != null) {
            for (DebitGrouper grouper : adapter(screen).getParentList()) {
                count += grouper.getDebits().size();
            }
        }
        return count;
    }
}
