/*
 * Change-due-date form with the same shape as the change-address form, except that it lists the
 * possible due dates as strings instead of an address.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Plan;

public interface AttendanceNewRequestChangeDueDateView extends MVPView {

    public void loadPossibleDueDates(String[] possibleDueDates);

    public void loadDdds(String[] ddds);

    public void showSuccessMessage(String title, String message);

    public void showErrorMessage(String title, String message);

    public void loadPlans(Plan[] plans);

    public void setContactName(String name);

    void initializeListener();
}
