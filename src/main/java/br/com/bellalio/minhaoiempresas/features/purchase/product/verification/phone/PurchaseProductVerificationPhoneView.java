/*
 * Callbacks the presenter uses to fill the terminal spinner and to move on to the cart or the
 * information screen.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone;

import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseProductVerificationPhoneView extends MVPView {
    void setSpinnerItems(String[] mSpinnerDataList);
    void onProductAddedToKart();
    void showInformationContainer(String message);
}
