package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Entry screen: shows the progress while the start-up work runs, then routes to the next screen.
 */
public interface SplashView extends MVPView {

    void customizeProgress();

    void goToValidateDocument();

    void goToRegisterConfirmation();

    void goToHome();

    void goToRegister();
}
