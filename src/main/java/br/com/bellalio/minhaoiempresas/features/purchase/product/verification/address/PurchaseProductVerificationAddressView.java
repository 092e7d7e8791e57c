/*
 * Callbacks the presenter uses to fill the address form, report unavailability with a message, and
 * continue once the cart item is added.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseProductVerificationAddressView extends MVPView {

    void showInformationContainer(String message);

    void showAddressVerificationContainer(Address address);

    void onProductAddedToKart();
}
