/*
 * Login-by-phone screen: sets the title with the CNPJ, shows success, attaches listeners, and
 * shows the validation code or the fiber check form.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

public interface LoginPhoneView extends MVPView {

    public void setTitleNameWithCnpj(String nameWithCnpj);

    public void hideKeyboard();

    public void showMessageSuccess(String message);

    public void initializeListeners();

    void showValidationCode(boolean goToValidation);

    void showFiberCheckForm();
}
