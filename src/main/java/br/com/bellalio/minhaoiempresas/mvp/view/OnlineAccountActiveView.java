/*
 * Active online account screen. Periods are loaded with a placeholder hint, ticket groupers are
 * updated with a message, and a single ticket can be refreshed. It shows a footer with the last
 * invoice update, an error layout, a PDF picker for a file Uri, and download or email confirmation
 * messages.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import android.net.Uri;

import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicket;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountTicketGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Period;

import java.util.ArrayList;

public interface OnlineAccountActiveView extends MVPView {
    /**
     * hint is the text of the placeholder row shown before a period is chosen.
     */
    void loadPeriods(ArrayList<Period> periods, String hint);
    /**
     * The message is passed alongside the groupers rather than as a separate call.
     */
    void updateGroupers(ArrayList<OnlineAccountTicketGrouper> groupers, String message);
    void updateTicket(OnlineAccountTicket ticket);

    void showMessageFooter(String lastUpdateInvoice);
    void showErrorLayout();
    void hideErrorLayout();
    void showPdfPicker(Uri fileUri);

    /**
     * Download and email outcomes use separate dialogs, each with its own title and message.
     */
    void showDownloadPdfMessage(String title, String message);

    void showEmailPdfSentMessage(String title, String message);

}
