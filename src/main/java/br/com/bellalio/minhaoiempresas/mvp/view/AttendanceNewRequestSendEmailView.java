/*
 * Send-email form: the presenter sets the main text and email, and reports success or error as a
 * title and message.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

public interface AttendanceNewRequestSendEmailView extends MVPView {

    public void setMainText(String text);

    public void showSuccessMessage(String title, String message);

    public void showErrorMessage(String title, String message);

    public void setEmail(String email);
}
