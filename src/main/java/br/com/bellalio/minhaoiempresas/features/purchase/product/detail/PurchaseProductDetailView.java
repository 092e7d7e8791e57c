/*
 * Screen contract the detail presenter drives: showing the loaded detail, title and price, and
 * enabling the action buttons. It also shows the postal-code, address and information dialogs and
 * reports the cart result.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductDetail;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseProductDetailView extends MVPView {

    void loadPurchaseProductDetail(PurchaseProductDetail detail);

    void setButtonEnabled(boolean enabled);

    void setAddButtonEnabled(boolean enabled);

    void setHideCartOptions(boolean enabled);

    /**
     * currentPostalCode is the CEP of the conflicting cart item; newPostalCode is the one this
     * screen was opened with.
     */
    void showDifferentPostalCodeDialog(String currentPostalCode, String newPostalCode);

    void showAddressVerificationContainer(Address address, int quantity);

    /**
     * strRes is a string resource id; quantity is carried along for the next step.
     */
    void showInformationContainer(int strRes, int quantity);

    void showAddressConfirmationDialog(String postalCode);

    void showVerification(int quantity);

    void onProductAddedToKart();

    void showDialogMessage(String title, String message);

    void setProductTitleText(String text);

    /**
     * priceStart is the price before the comma and priceEnd the part after it, without the comma.
     */
    void setProductPriceText(String priceStart, String priceEnd);
}
