/*
 * Contract the billing-address presenter drives: it pushes the found address, loading-dialog
 * state, finish-button state and a 1-based due-date position to the screen through these methods,
 * and calls onDueDateChange after a due-date choice.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.billing;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseCheckBillingAddressView extends MVPView {

    void verifyCep(String cep);

    void updateAddress(Address address);

    void showDialogLoading(String title, String text);

    void hideDialogLoading();

    void hideInfoContainer();

    void onNumberTextChanged(String number);

    void enableFinishButton(boolean enable);

    void onFinishButtonPressed();

    void onDueDateChange(String dueDate, int purchaseId, String number);

    void hideKeyboard();

    void setDueDateSelection(int position);
}
