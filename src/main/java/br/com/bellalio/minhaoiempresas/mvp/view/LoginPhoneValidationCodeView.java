/*
 * Phone validation-code screen: sets the titles and repeat message, shows a success message,
 * attaches the code field's text listener and moves on to registration.
 */
package br.com.bellalio.minhaoiempresas.mvp.view;

public interface LoginPhoneValidationCodeView extends MVPView {

    public void setTextTitle(String title);

    public void setTitleNameWithCnpj(String nameWithCnpj);

    void setRepeatMessage(String message);

    void showMessageSuccess(String message);

    public void addTextChangedListenerInEditTextCode();

    void navigateToRegister();
}
