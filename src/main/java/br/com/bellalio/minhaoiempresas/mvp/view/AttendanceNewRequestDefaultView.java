/*
 * Default new-request form. The presenter fills plans, area codes and contact name, can load and
 * reveal multiple periods, and reports success or error with a title and message.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;

public interface AttendanceNewRequestDefaultView extends MVPView {

    /**
     * Loading periods and revealing them are separate calls.
     */
    public void showMultiPeriods();

    public void loadMultiPeriods(Period[] multiPeriods);

    public void loadPlans(Plan[] plans);

    public void loadDdds(String[] ddds);

    public void showSuccessMessage(String title, String message);

    public void showErrorMessage(String title, String message);

    public void setContactName(String name);

    public void initializeListener();
}
