package br.com.bellalio.minhaoiempresas.mvp.view;

import android.content.DialogInterface;
import android.net.Uri;

import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;

/**
 * Duplicate bill view for mobile lines. It offers a form, then a choice between downloading the
 * PDF and sending it by email.
 */
public interface AttendanceNewRequestDuplicateAccountMobileView extends MVPView {

    public void loadPlans(Plan[] plans);

    /**
     * hint is the text of the placeholder row shown before a period is chosen.
     */
    public void loadPeriods(Period[] periods, String hint);

    public void loadDdds(String[] ddds);

    public void showSuccessMessage(String title, String message);

    public void showErrorMessage(String title, String message);

    public void setContactName(String name);

    public void setEmail(String email);

    public void setMessage(String message);

    public void hideForm();

    public void showForm();

    public void showOptionsDownloadOrSendToEmail();

    public void hideOptionsDownloadOrSendToEmail();

    public void initializeListener();

    /**
     * Hands the downloaded PDF's URI to a viewer picker.
     */
    public void showPdfPicker(Uri fileUri);

    public void showPdfUnavailableMessage(String title, String message);

    /**
     * Rating dialogs for the download and email outcomes. Each takes one listener per button, as
     * MVPView.showRatingMessage does: "Nunca", "Mais tarde" and "Avaliar agora".
     */
    public void showDownloadPdfRating(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener);

    public void showEmailPdfRating(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener);

}
