/*
 * Holds the values the fragment passes in and forwards the two view actions. onCreateView pushes
 * the stored message to showInformationContainer, and verificationOkBtnPressed asks the view to
 * leave the screen. Both use mView from the base Presenter, which receives the view in
 * onCreate(view), so they must be called after it.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information;

import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;

public class PurchaseProductVerificationInformationPresenter extends Presenter<PurchaseProductVerificationInformationView> {

    private PurchaseProductNormalized mProduct;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;
    private String mMessage;

    public PurchaseProductVerificationInformationPresenter(PurchaseProductNormalized product,
                                                           String document, String postalCode,
                                                           int quantity, String message) {

        mProduct = product;
        mPostalCode = postalCode;
        mDocument = document;
        mQuantity = quantity;
        mMessage = message;
    }

    /**
     * These lifecycle overrides only delegate to the base Presenter.
     */
    @Override
    public void onCreate(PurchaseProductVerificationInformationView view) {
        super.onCreate(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onCreateView() {
        // Runs on each view creation, so the text is set again whenever the fragment's view is
        // recreated.
        mView.showInformationContainer(mMessage);
    }

    public void verificationOkBtnPressed() {
        // The presenter itself takes no action; navigation is left to the view.
        mView.onVerificationWarningBtnPressed();
    }

}
