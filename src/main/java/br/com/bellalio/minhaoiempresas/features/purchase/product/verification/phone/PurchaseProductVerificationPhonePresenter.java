/*
 * Runs the terminal-check step. It builds the spinner entries from the cached company's fixed-line
 * products and turns the user's choice into a validation request sent through the use case. It
 * adds the product to the cart either directly or when the response reports availability.
 * Responses and errors come back as bus events handled by the @Subscribe methods. mView is the
 * fragment passed to onCreate; it receives loading, message and navigation calls.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone;

import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.cache.SelectedProductAddressCache;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductValidationUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseProductValidationUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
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

import java.util.ArrayList;
import java.util.List;

public class PurchaseProductVerificationPhonePresenter extends Presenter<PurchaseProductVerificationPhoneView> {
    /**
     * Extra spinner entry. verifyMsisdnBtnPressed compares the selection against this exact string
     * to skip validation, and onCreateView appends the same field, so the two always match.
     */
    private static String NOT_LISTED_LABEL = "Outro";
    private GetPurchaseProductValidationUseCase mGetPurchaseProductValidationUseCase;
    private PurchaseProductNormalized mProduct;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;
    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase;

    public PurchaseProductVerificationPhonePresenter(PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        // The use case receives mBus, so its response is posted on the bus where this presenter's
        // @Subscribe methods listen.
        mGetPurchaseProductValidationUseCase = new GetPurchaseProductValidationUseCaseImpl(mBus);
        mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();
        mProduct = product;
        mPostalCode = postalCode;
        mDocument = document;
        mQuantity = quantity;
    }

    @Override
    public void onCreate(PurchaseProductVerificationPhoneView view) {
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
        List<String> numbers = new ArrayList<>();
        // Fixed-line products of the company, plus an entry for a number not in the list
        Product[] products = PreferencesWrapper.getInstance().getHome().getCompany().getProducts();
        // Only products whose key equals VOZFIXA are added. If there are none, the spinner holds
        // just the extra label.
        for(Product productAux : products) {
            if (productAux.getKey().equals("VOZFIXA")) {
                numbers.add(productAux.getNumber());
            }
        }
        numbers.add(NOT_LISTED_LABEL);
        // toArray with a zero-length array returns a new array sized to the list.
        String[] numbersArray = numbers.toArray(new String[0]);
        mView.setSpinnerItems(numbersArray);
    }

    public void verifyMsisdnBtnPressed(String msisdn) {
        if(NOT_LISTED_LABEL.equals(msisdn)) {
            addProductToKart(mQuantity);
        } else {
            PurchaseValidationRequest request = new PurchaseValidationRequest();
            // Parentheses and spaces are removed; for example, "(21) 3333 4444" becomes
            // "2133334444". Other characters, such as dashes, are kept.
            request.setMsisdn(msisdn.replace("(", "").replace(")", "").replace(" ", ""));
            request.setProductId(mProduct.getId());
            request.setCompetitionZone(mProduct.getCompetitionZone());

            makeRequest(request);
        }
    }

    /**
     * Sets the number on the cached address object itself, then validates by installation address
     * instead of by phone number.
     */
    public void verifyAddressBtnPressed(String number) {
        Address address = SelectedProductAddressCache.getInstance().getSelectedProductAddress();
        address.setNumber(number);
        PurchaseValidationRequest request = new PurchaseValidationRequest();
        request.setInstalationAddress(address);
        request.setProductId(mProduct.getId());
        request.setCompetitionZone(mProduct.getCompetitionZone());
        makeRequest(request);
    }

    public void makeRequest(PurchaseValidationRequest request) {
        // The loading indicator is hidden again in onGetPurchaseProductValidationReceived.
        mView.showLoading("Aguarde", "Validando disponibilidade...");
        mGetPurchaseProductValidationUseCase.getProductValidation(request);
    }

    public void addProductToKart(int quantity) {
        Address companyAddress;

        Address installationAddress = SelectedProductAddressCache.getInstance().getSelectedProductAddress();

        // Without a cached address, a new one is built that holds only the postal code. With a
        // cached address, due dates are looked up for its region and the product type before it
        // goes into the cart.
        if(installationAddress == null) {
            installationAddress = new Address();
            installationAddress.setCep(mPostalCode);
        } else {
            installationAddress.setDuedates(mRetrievePossibleDueDatesUseCase.retrieveByRegion(installationAddress.getRegion(), mProduct.getType().toString()));
        }

        companyAddress = new Address();

        // Logged-in users get the company address from the cached home data. Otherwise it comes
        // from the logged-out purchase cache.
        if(PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false)) {
            companyAddress = PreferencesWrapper.getInstance().getHome().getCompany().getAddress();
        } else {
            companyAddress = LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress();
        }

        // The boolean result of addItem decides between navigating to the cart and showing the
        // failure message.
        if(PurchaseCartUtils.addItem(mDocument, quantity, installationAddress, companyAddress, mProduct)) {
            mView.onProductAddedToKart();
        } else {
            mView.showMessage("Atenção", "Ocorreu um problema ao adicionar o produto ao carrinho.\nPor favor, tente novamente mais tarde.");
        }
    }

    @Subscribe
    public void onGetPurchaseProductValidationReceived(PurchaseValidationResponse response) {
        mView.hideLoading();
        if(response.isAvailable()) {
            addProductToKart(mQuantity);
        } else {
            mView.showInformationContainer(response.getMessage().getText());
        }
    }

    @Override
    @Subscribe
    public void onNetworkError(NetworkErrorException exception) {
        super.onNetworkError(exception);
    }

    @Override
    public void onBadRequest(BadRequestException exception) {
        super.onBadRequest(exception);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException exception) {
        super.onUnexpectedErrorException(exception);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception) {
        // Opens the blocking screen with the update URL carried by the exception, using the view's
        // context.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable exception) {
        super.onNetworkUnavailable(exception);
    }
}
