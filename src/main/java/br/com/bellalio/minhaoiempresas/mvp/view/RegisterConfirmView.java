package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Register confirmation screen: shows the e-mail to confirm and opens the home once confirmed.
 */
public interface RegisterConfirmView extends MVPView {

    void setupEmail(String email);

    void goToHome();
}
