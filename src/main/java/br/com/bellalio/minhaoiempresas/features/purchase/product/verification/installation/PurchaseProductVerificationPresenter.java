/*
 * Holds the purchase values passed in by the fragment and turns button presses into calls on the
 * view. The no button branches on PurchaseCartUtils.hasFixo for the document. makeRequest shows a
 * loading dialog and passes a validation request to the use case.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.SelectedProductAddressCache;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductValidationUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseProductValidationUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationRequest;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

public class PurchaseProductVerificationPresenter extends Presenter<PurchaseProductVerificationView> {

    /**
     * Field initializers run after the Presenter superclass constructor, so whatever that
     * construction assigns to mBus is what the use case receives.
     */
    private GetPurchaseProductValidationUseCase mGetPurchaseProductValidationUseCase = new GetPurchaseProductValidationUseCaseImpl(mBus);

    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();

    private PurchaseProductNormalized mProduct;

    private String mDocument;
    private String mPostalCode;
    private int mQuantity;


    public PurchaseProductVerificationPresenter(PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        super();

        mProduct = product;

        mPostalCode = postalCode;
        mDocument = document;
        mQuantity = quantity;
    }

    @Override
    public void onCreate(PurchaseProductVerificationView view) {
        super.onCreate(view);
    }

    public void onCreateView() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Business Logic
     */

    public void makeRequest(PurchaseValidationRequest request) {
        mView.showLoading("Aguarde", "Validando disponibilidade...");

        mGetPurchaseProductValidationUseCase.getProductValidation(request);
    }

    public void verificationOkBtnPressed() {
        // Sends the view back to the product list through onVerificationWarningBtnPressed.
        mView.onVerificationWarningBtnPressed();
    }

    public void yesBtnPressed() {
        // A yes answer always leads to the phone number check, with no condition.
        mView.showMsisdnVerificationContainer();
    }

    public void noBtnPressed() {
        // When hasFixo is true for the document, the address from the SelectedProductAddressCache
        // singleton goes to the address screen. Otherwise the view opens the information screen
        // with the phone-line-needed message.
        if (PurchaseCartUtils.hasFixo(mDocument)) {
            Address selectedAddress = SelectedProductAddressCache.getInstance().getSelectedProductAddress();
            mView.showAddressVerificationContainer(selectedAddress);
        }
        else {
            mView.showInformationContainer(R.string.purchase_validation_phone_line_needed);
        }
    }
}
