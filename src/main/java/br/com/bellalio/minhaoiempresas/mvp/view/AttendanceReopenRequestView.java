/*
 * Reopen-request screen: the presenter fills the request's number, name, product, contact and
 * description as text, attaches listeners and shows a success dialog.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

public interface AttendanceReopenRequestView extends MVPView {

    public void setRequestNumber(String number);

    public void setRequestName(String name);

    public void setRequestProduct(String product);

    public void setRequestContactPhone(String contactPhone);

    public void setRequestContactName(String contactName);

    public void setRequestDescription(String description);

    public void initializeListener();

    public void showSuccessMessage(String title, String message);
}
