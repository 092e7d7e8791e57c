package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Digital account activation: terms, inactive and waiting layouts.
 */
public interface OnlineAccountView extends MVPView {

    void setInfoText(String text);

    void enableAcceptTermsButton();

    void disableAcceptTermsButton();

    void showInactiveLayout();

    void showWaitingLayout(boolean isAccessedByOnlineAccount);

    void makeTermsClickable();

    void showDialog(String title, String message);
}
