/*
 * Screen operations for the installation-address step: filling the address form, enabling the
 * finish button, reacting to a finished form and hiding the keyboard.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.installation;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseCheckInstalationAddressView extends MVPView {

	void updateAddress(Address address);

	void enableFinishButton(boolean isValid);

	void onFinishButtonPressed();

	void hideKeyboard();
}
