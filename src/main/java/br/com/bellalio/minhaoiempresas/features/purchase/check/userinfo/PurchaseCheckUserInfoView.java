/*
 * Callbacks the user-info presenter uses to drive the form fragment.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseUserData;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;

public interface PurchaseCheckUserInfoView extends MVPView {

    void onFinishButtonClicked();

    void onInformationAddedToCart();

    void loadUserData(PurchaseUserData userData);
}
