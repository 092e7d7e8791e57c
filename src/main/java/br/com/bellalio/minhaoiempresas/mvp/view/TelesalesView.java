package br.com.bellalio.minhaoiempresas.mvp.view;

import br.com.bellalio.minhaoiempresas.model.entities.LeadingProduct;

/**
 * Telesales lead form: contact data and the products of interest.
 */
public interface TelesalesView extends MVPView {

    void loadLeadingProducts(LeadingProduct[] leadingProducts);

    void showSuccessDialogMessage(String title, String message);

    void hideKeyboard();

    void setName(String name);

    void setEmail(String email);

    void setContactPhone(String contactPhone);
}
