package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information;

import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseProductVerificationInformationView extends MVPView {

    /**
     * Called when user presses verification warning ok button.
     */
    void onVerificationWarningBtnPressed();

    /**
     * Shows the message text. The fragment turns literal "\n" pairs into line breaks.
     */
    void showInformationContainer(String message);

}
