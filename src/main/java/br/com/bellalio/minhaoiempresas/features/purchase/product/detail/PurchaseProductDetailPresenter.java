/*
 * Drives the product detail screen: it requests the product's detail through a use case, and the
 * detail and error events reach it through the @Subscribe handlers below. For adding to the cart,
 * addButtonPressed first checks that the postal codes of non-mobile items agree. Broadband
 * (BANDA_LARGA) then goes through an address confirmation dialog and
 * onPostalCodeConfirmationPressed, while other types go straight to addProductToKart. The
 * "IS_LOGGED" preference decides whether the company address and credit limit come from the stored
 * home data or from LoggedOutPurchaseCache. checkCreditLimit enables or disables the buttons by
 * comparing that limit with the product total plus the cart value.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.cache.SelectedProductAddressCache;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductDetailUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseProductDetailUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductDetail;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class PurchaseProductDetailPresenter extends Presenter<PurchaseProductDetailView> {

    /**
     * Built with the presenter's mBus; its response pairs with onPurchaseProductDetailReceived,
     * which hides the loading that makeRequest shows.
     */
    private GetPurchaseProductDetailUseCase mGetPurchaseProductDetailUseCase = new GetPurchaseProductDetailUseCaseImpl(mBus);
    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();

    /**
     * The product being shown; its id, name, price and type drive every method below.
     */
    private PurchaseProductNormalized mProduct;

    /**
     * Key for every PurchaseCartUtils call, so the cart read and written here is the one for this
     * document.
     */
    private String mDocument;
    /**
     * Compared against the installation CEP of cart items, and used as the CEP of a new Address
     * when no address was selected.
     */
    private String mPostalCode;
    private boolean mHideCartOptions = false;

    /**
     * Interface used to handle
     * accept and change postal code scenario
     * */
    public interface postalCodeConfirmationDialogInterface{
        void onPostalCodeConfirmationPressed();
        void onPostalCodeChangePressed();
    }

    /**
     * Interface used to handle
     * change postal code to one already used scenario
     * */
    public interface postalCodeCartWarnDialogInterface{
        void onPostalCodeWarnChangePressed(String postalCode);
    }

    /**
     * Only stores values; nothing touches mView here, so view calls wait until onCreateView.
     */
    public PurchaseProductDetailPresenter(PurchaseProductNormalized product, String document, String postalCode, boolean hideCartOptions) {
        mProduct = product;
        mPostalCode = postalCode;
        mDocument = document;
        mHideCartOptions = hideCartOptions;
    }

    @Override
    public void onCreate(PurchaseProductDetailView view) {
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

    /**
     * The detail request starts first and shows loading, but the title and price come from
     * mProduct and appear at once without waiting for the response.
     */
    public void onCreateView(){
        makeRequest();
        mView.setHideCartOptions(mHideCartOptions);
        setProductTitleText();
        setProductPriceText();
    }

    public void makeRequest(){
        mView.showLoading(null, null);
        mGetPurchaseProductDetailUseCase.getPurchaseProductDetail(String.valueOf(mProduct.getId()));
    }

    /**
     * Builds the installation address and the company default address, then hands both to
     * PurchaseCartUtils.addItem; its boolean result picks between the success callback and an
     * error dialog.
     */
    public void addProductToKart(int quantity){

        Address address = SelectedProductAddressCache.getInstance().getSelectedProductAddress();

        // With no selected address, only the CEP is known, so the new Address carries just
        // mPostalCode and no due dates.
        if(address == null){
            address = new Address();
            address.setCep(mPostalCode);
        }else{
            // Due dates depend on both the address region and the product type, so they are looked
            // up again for each add.
            address.setDuedates(mRetrievePossibleDueDatesUseCase.retrieveByRegion(address.getRegion(), mProduct.getType().toString()));
        }

        // This empty Address is replaced in both branches below.
        Address defaultAddress = new Address();

        if(PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false)){
            defaultAddress = PreferencesWrapper.getInstance().getHome().getCompany().getAddress();
        }else{
            defaultAddress = LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress();
        }

        if(PurchaseCartUtils.addItem(mDocument, quantity, address, defaultAddress, mProduct)){
            mView.onProductAddedToKart();
        }else{
            mView.showDialogMessage(
                    "Atenção",
                    "Ocorreu um problema ao adicionar o produto ao carrinho.\n" +
                            "Por favor, tente novamente mais tarde.");
        }
    }

    /**
     * Runs after the user confirms the postal code. Broadband shows the verification step when
     * logged in; when logged out it needs a fixed line already in the cart (hasFixo), showing the
     * address check if one exists or an information message otherwise. Other types are added
     * directly.
     */
    public void onPostalCodeConfirmationPressed(int quantity) {
        if (mProduct.getType() == PurchaseProductTypeEnum.BANDA_LARGA) {
            if (PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false)) {
                mView.showVerification(quantity);
            } else {
                if (PurchaseCartUtils.hasFixo(mDocument)) {
                    Address address = SelectedProductAddressCache.getInstance().getSelectedProductAddress();
                    mView.showAddressVerificationContainer(address, quantity);
                } else {
                    mView.showInformationContainer(R.string.purchase_validation_phone_line_needed_logged_out, quantity);
                }
            }
        } else {
            addProductToKart(quantity);
        }
    }

    /**
     * Before adding, each cart item is checked: if both it and this product are non-mobile and
     * their CEPs differ, the dialog shows the cart item's CEP and mPostalCode, and the method
     * stops at that first mismatch. For example, a fixed line at CEP A in the cart plus broadband
     * at CEP B shows (A, B) and adds nothing.
     */
    public void addButtonPressed(int quantity){

        if(PurchaseCartUtils.getCart(mDocument) != null && PurchaseCartUtils.getCart(mDocument).getPurchases() != null){

            for(PurchaseProductRequest purchaseProductRequest: PurchaseCartUtils.getCart(mDocument).getPurchases()){
                if(purchaseProductRequest.getProduct().getType() != PurchaseProductTypeEnum.MOVEL && mProduct.getType() != PurchaseProductTypeEnum.MOVEL){
                    // Both CEPs pass through formatCep so they are compared in the same format.
                    if(!StringUtils.formatCep(mPostalCode).equals(StringUtils.formatCep(purchaseProductRequest.getInstalationAddress().getCep()))){
                        mView.showDifferentPostalCodeDialog(purchaseProductRequest.getInstalationAddress().getCep(), mPostalCode);
                        return;
                    }
                }
            }
        }

        // Broadband waits for the confirmation dialog, which leads to
        // onPostalCodeConfirmationPressed; anything else is added right away.
        if (mProduct.getType().equals(PurchaseProductTypeEnum.BANDA_LARGA)){
            mView.showAddressConfirmationDialog(mPostalCode);
        }else{
            addProductToKart(quantity);
        }

    }

    public void setProductTitleText(){
        mView.setProductTitleText(mProduct.getName());
    }

    public void setProductPriceText(){
        // "R$ 99,90" splits into "R$ 99" and "90", the two parts the view takes.
        mView.setProductPriceText(mProduct.getPrice().split(",")[0], mProduct.getPrice().split(",")[1]);
    }

    /**
     * Example: limit 200, price "R$ 99,90" and an empty cart. Quantity 2 gives 199.8, which keeps
     * both buttons enabled, while quantity 3 gives 299.7 and disables them. A total equal to the
     * limit stays enabled.
     */
    public void checkCreditLimit(int quantity){
        float creditlimite = 0;

        if(PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false)){
            creditlimite = PreferencesWrapper.getInstance().getHome().getCompany().getCreditData().getCreditLimit();
        }else{
            creditlimite = LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCreditLimit();
        }

        float productValue = 0;

        // If parsing fails, productValue stays 0, so only the cart value is compared with the
        // limit.
        try {
            // The pt-BR locale reads the comma as the decimal mark. "R$ 99,90" becomes "99,90" and
            // then 99.9.
            productValue = NumberFormat.getInstance(new Locale("pt", "BR")).parse(mProduct.getPrice().replace("R$ ","")).floatValue();
        } catch (ParseException e) {
        }

        // Includes what is already in the cart for this document, so the limit covers the whole
        // purchase.
        float totalValue = (productValue * quantity) + PurchaseCartUtils.getCartValue(mDocument);

        if(creditlimite < totalValue){
            mView.setButtonEnabled(false);
            mView.setAddButtonEnabled(false);
        }else{
            mView.setButtonEnabled(true);
            mView.setAddButtonEnabled(true);
        }
    }

    @Subscribe
    public void onPurchaseProductDetailReceived(PurchaseProductDetail detail){
        // Ends the loading started in makeRequest before the detail is shown.
        mView.hideLoading();
        mView.loadPurchaseProductDetail(detail);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        super.onBadRequest(e);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        // Opens the blocked-app screen with the update URL from the exception instead of
        // delegating to the superclass.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable exception) {
        super.onNetworkUnavailable(exception);
    }
}
