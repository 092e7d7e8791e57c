package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Registration form (name, e-mail, phone), also used to update the register and the digital
 * account state.
 */
public interface RegisterView extends MVPView {

    void initializeListeners();

    void setName(String name);

    void setEmail(String email);

    void setContactPhone(String phone);

    void setTitleNameWithCnpj(String name);

    void setOnlineAccount(boolean onlineAccount);

    void showDialogRegisterSuccess(String title, String message);

    void showDialogRegisterSuccessAndGoToConfirm(String title, String message);

    void showDialogUpdateSuccess(String title, String message);

    void showDialog(String title, String message);

    void showConfirmDialog(String title, String message);

    void hideKeyboard();

    void showButtonLogin();

    void hideButtonLogin();

    void updateOnlineAccountStatus();

    void hideLoadingWithoutToggle();
}
