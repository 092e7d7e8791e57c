/*
 * Navigation callbacks the presenter makes on the fragment: one for each verification screen it
 * can open, plus a return to the product list.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseProductVerificationView extends MVPView {

    void showMsisdnVerificationContainer();

    void showInformationContainer(int messageId);

    void showAddressVerificationContainer(Address address);

    void onVerificationWarningBtnPressed();
}
