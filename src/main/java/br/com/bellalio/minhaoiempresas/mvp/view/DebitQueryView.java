/*
 * Debit query screen. Periods are loaded as a list, debit groupers are updated together with their
 * Pagination, and a single Debit can be refreshed. An error layout can be shown or hidden, and a
 * file Uri can be offered to a PDF picker.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import android.net.Uri;

import br.com.bellalio.minhaoiempresas.model.entities.Debit;
import br.com.bellalio.minhaoiempresas.model.entities.DebitGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Pagination;
import br.com.bellalio.minhaoiempresas.model.entities.Period;

import java.util.ArrayList;

public interface DebitQueryView extends MVPView {

    void loadPeriods(ArrayList<Period> periods);
    /**
     * Pagination travels with each grouper update so the view can tell the page it shows.
     */
    void updateGroupers(ArrayList<DebitGrouper> groupers, Pagination pagination);
    void updateDebit(Debit debit);

    void showErrorLayout();
    void hideErrorLayout();
    void showPdfPicker(Uri fileUri);
}
