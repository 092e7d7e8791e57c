/*
 * Operations the checkout presenter calls on its screen: set up the options, toggle the finish
 * button, mark items done or not done, and show toasts and dialogs.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check;

import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseCheckoutView extends MVPView {
    void setUpOptions();

    void setFinishBtnEnabled(boolean enabled);

    void notifyItemChanged(int layoutPosition, boolean visible);

    void showUserInfoWarnDialog();

    void makeToast(String s);

    void showSuccessDialog(String title, String message, String cep);

}
