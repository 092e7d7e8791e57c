package br.com.bellalio.minhaoiempresas.mvp.view;

/**
 * Company identification by CNPJ, leading to login, registration or the document-not-found screen.
 */
public interface ValidationDocumentView extends MVPView {

    void initializeComponents();

    void goToLogin();

    void goToDocumentNotFound(String document);

    void goToRegister();

    void showMessageForbidden(String title, String message);

    void hideKeyboard();
}
