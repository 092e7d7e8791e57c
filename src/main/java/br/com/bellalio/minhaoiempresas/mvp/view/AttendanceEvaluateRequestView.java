/*
 * Operations on the request-evaluation screen. It shows rating options, switches between the
 * solved and unsolved layouts, and toggles the alert layout and the confirm action. The presenter
 * reads the typed observation back and can open the reopen screen.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.ConfigurationValue;
import br.com.bellalio.minhaoiempresas.model.entities.RequestDetail;

public interface AttendanceEvaluateRequestView extends MVPView {

    public void loadOptions(ConfigurationValue[] ratingList);

    public void showSolvedLayout();

    public void showUnsolvedLayout();

    public void showSuccessMessage(String title, String message);

    public void enableConfirmation();

    public void disableConfirmation();

    public void showAlertLayout();

    public void hideAlertLayout();

    /**
     * The only getter here; it lets the presenter read what the user typed.
     */
    public String getObservationText();

    /**
     * Opens the reopen screen with the request's detail, the chosen motive and the observation.
     */
    public void goToReopen(RequestDetail requestDetail, String motive, String observation);
}
