/*
 * Presenter that drives the availability check and the cart step. It reads the selected address
 * from SelectedProductAddressCache to fill the form. On a button press it writes the typed number
 * into the cached address, builds a validation request, shows loading and calls the validation use
 * case. The result arrives as an event on mBus and is handled in
 * onGetPurchaseProductValidationReceived: an available product is added to the cart through
 * PurchaseCartUtils, otherwise the view shows the server message. mAddressNumber is the state that
 * carries the typed number from the button press to that later event.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address;

import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.cache.SelectedProductAddressCache;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductValidationUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseProductValidationUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseValidationResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

import com.squareup.otto.Subscribe;

public class PurchaseProductVerificationAddressPresenter extends Presenter<PurchaseProductVerificationAddressView> {

    private PurchaseProductNormalized mProduct;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;
    /**
     * Set in verifyAddressBtnPressed and read in addProductToKart, because the validation response
     * does not carry the number.
     */
    private String mAddressNumber;
    private GetPurchaseProductValidationUseCase mGetPurchaseProductValidationUseCase;
    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase;

    public PurchaseProductVerificationAddressPresenter(PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        // The use case is given the presenter's bus, so its results and errors are posted there
        // and reach the @Subscribe methods below.
        mGetPurchaseProductValidationUseCase = new GetPurchaseProductValidationUseCaseImpl(mBus);
        mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();
        mProduct = product;
        mPostalCode = postalCode;
        mDocument = document;
        mQuantity = quantity;
    }

    @Override
    public void onCreate(PurchaseProductVerificationAddressView view) {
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

        // The cache may yield null; showAddressVerificationContainer handles a null address.
        Address address = SelectedProductAddressCache.getInstance().getSelectedProductAddress();

        mView.showAddressVerificationContainer(address);
    }

    public void verifyAddressBtnPressed(String number) {


        Address selectedAddress = SelectedProductAddressCache.getInstance().getSelectedProductAddress();

        // The typed number is set on the address object returned by the cache before it is placed
        // in the request.
        selectedAddress.setNumber(number);

        PurchaseValidationRequest request = new PurchaseValidationRequest();
        request.setInstalationAddress(selectedAddress);
        // The product id and competition zone both come from the product passed in at
        // construction.
        request.setProductId(mProduct.getId());
        request.setCompetitionZone(mProduct.getCompetitionZone());

        // Stored for the response handler, which later copies it onto the cart address.
        mAddressNumber = number;

        makeRequest(request);
    }

    public void makeRequest(PurchaseValidationRequest request) {
        // Loading is shown before the asynchronous call; the success handler hides it when the
        // response event arrives.
        mView.showLoading("Aguarde", "Validando disponibilidade...");

        mGetPurchaseProductValidationUseCase.getProductValidation(request);
    }

    /**
     * Builds the installation address and the company address, then adds the item and reports
     * success or failure to the view. The quantity comes from the caller; the response handler
     * passes mQuantity.
     */
    public void addProductToKart(final int quantity) {

        Address address = SelectedProductAddressCache.getInstance().getSelectedProductAddress();

        // With no cached address, a new one holding only the postal code is used, and it gets no
        // due dates.
        if (address == null) {
            address = new Address();
            address.setCep(mPostalCode);
        } else {
            // Due dates are looked up from the cached address's region and the product type's
            // string form.
            address.setDuedates(mRetrievePossibleDueDatesUseCase.retrieveByRegion(address.getRegion(), mProduct.getType().toString()));
        }

        /*
        * Endereço da empresa: do cadastro quando logado,
        * do cache de compra deslogada caso contrário
        * */

        Address companyAddress = PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false) ?
                PreferencesWrapper.getInstance().getHome().getCompany().getAddress() :
                LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress();

        // Applied after both branches, so either address carries the number from the last button
        // press.
        address.setNumber(mAddressNumber);

        // addItem reports whether the item went into the cart, and that flag chooses the view
        // callback below.
        boolean itemAdded = PurchaseCartUtils.addItem(mDocument, quantity, address, companyAddress, mProduct);

        if (itemAdded) {
            mView.onProductAddedToKart();
        } else {
            mView.showMessage("Aten\u00e7\u00e3o", "Ocorreu um problema ao adicionar o produto ao carrinho.\nPor favor, tente novamente mais tarde.");
        }
    }

    @Subscribe
    public void onGetPurchaseProductValidationReceived(PurchaseValidationResponse response) {

        // Loading is hidden before branching so it is closed for both outcomes.
        mView.hideLoading();

        if (response.isAvailable()) {
            // Uses the quantity received at construction, not a value from the response.
            addProductToKart(mQuantity);

        } else {

            // The unavailable case passes only the message text on to the view.
            mView.showInformationContainer(response.getMessage().getText());
        }
    }

    @Subscribe
    @Override
    public void onNetworkError(NetworkErrorException exception) {
        super.onNetworkError(exception);
    }

    @Override
    public void onBadRequest(BadRequestException exception) {
        super.onBadRequest(exception);
    }

    @Subscribe
    @Override
    public void onUnexpectedErrorException(UnexpectedErrorException exception) {
        super.onUnexpectedErrorException(exception);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception) {
        // Not delegated to the base class: opens the blocked-app screen with the update URL
        // carried by the exception.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Subscribe
    @Override
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
