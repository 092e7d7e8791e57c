/*
 * Change-address form. The presenter fills the address, area-code list, plans and contact name,
 * and reports success or error through a title-and-message dialog.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;

public interface AttendanceNewRequestChangeAddressView extends MVPView {

    public void loadAddress(Address address);

    public void loadDdds(String[] ddds);

    public void showSuccessMessage(String title, String message);

    public void showErrorMessage(String title, String message);

    public void loadPlans(Plan[] plans);

    public void setContactName(String name);

    /**
     * Called by the presenter to attach the form's listeners.
     */
    public void initializeListener();
}
