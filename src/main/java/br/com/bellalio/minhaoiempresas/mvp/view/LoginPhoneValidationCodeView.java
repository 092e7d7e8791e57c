package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Screen for entering the code sent to the phone number, and resending it.
 */
public interface LoginPhoneValidationCodeView extends MVPView {

    public void setTextTitle(String phoneNumber);

    public void setTitleNameWithCnpj(String companyName);

    void setRepeatMessage(String phoneNumber);

    void showMessageSuccess(String phoneNumber);

    public void addTextChangedListenerInEditTextCode();

    void navigateToRegister();
}
