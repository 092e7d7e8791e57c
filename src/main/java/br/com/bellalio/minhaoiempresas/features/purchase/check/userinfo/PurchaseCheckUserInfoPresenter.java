/*
 * Links the user-info form to the purchase cart stored under the document key. onCreate prefills
 * the view when the cart already holds user data. isFormValid checks all four inputs, and
 * onFinishButtonClicked saves them into the cart before telling the view.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseUserData;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

public class PurchaseCheckUserInfoPresenter extends Presenter<PurchaseCheckUserInfoView> {

    private String mDocument;

    public PurchaseCheckUserInfoPresenter(String document) {
        this.mDocument = document;
    }

    public void onFinishButtonClicked(String name, String phone, String email, String cpf) {

        // The cart is read fresh on each click and its user data is replaced as a whole. It is
        // written back before the view callback, so whatever runs after the activity finishes sees
        // the saved data.
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);
        PurchaseUserData purchaseUserData = new PurchaseUserData(name, phone, email, cpf);
        cart.setUserData(purchaseUserData);
        PurchaseCartUtils.writeCart(cart);
        mView.onInformationAddedToCart();
    }

    public boolean isFormValid(String name, String phone, String email, String cpf) {
        // The checks run in order (non-empty name, phone, email, CPF) and stop at the first
        // failure. The CPF goes through StringUtils.normalize first because the field holds masked
        // text with dots and a dash.
        return StringUtils.isNotEmpty(name)
                && ValidatorUtils.isValidPhone(phone)
                && StringUtils.isValidEmail(email)
                && ValidatorUtils.isValidCPF(StringUtils.normalize(cpf));
    }

    @Override
    public void onCreate(PurchaseCheckUserInfoView view) {
        super.onCreate(view);

        // Prefill happens only when a previous continue already stored user data for this
        // document.
        PurchaseUserData userData = PurchaseCartUtils.getCart(mDocument).getUserData();

        if (null != userData) {
            mView.loadUserData(userData);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
