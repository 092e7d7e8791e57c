/*
 * Loads the product catalogue for a postal code and document, flattens it into list rows, and
 * tells a PurchaseProductListView what to show. setPostalCode records the requested code and
 * starts the use case. Its results and errors come back later to the @Subscribe methods through
 * the Otto bus passed to it. A requested code is only promoted to mPostalCode when a list arrives,
 * so after a not-found code the text falls back to the last good one. Results from the detail
 * screen can trigger a reload or reopen the postal-code dialog.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.app.Activity;
import android.content.Intent;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.SelectedProductAddressCache;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseProductListUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseProductListUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RetrievePossibleDueDatesUseCase;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.detail.PurchaseProductDetailFragment;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProduct;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategory;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryType;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class PurchaseProductListPresenter extends Presenter<PurchaseProductListView> {

    /**
     * Postal code of the last list that was received; it starts as the constructor argument.
     */
    private String mPostalCode;
    private String mDocument;
    private GetPurchaseProductListUseCase mGetPurchaseProductListUseCase;
    /**
     * Code of the most recent request; it differs from mPostalCode while a load is pending or
     * after one failed.
     */
    private String mRequestedPostalCode;
    private RetrievePossibleDueDatesUseCase mRetrievePossibleDueDatesUseCase;

    /**
     * Callback for the postal-code change dialog; the fragment implements it and forwards the
     * chosen code to setPostalCode.
     */
    public interface postalCodeChangePressedInterface {
        void onPostalCodeDialogOkPressed(String postalCode);
    }

    public PurchaseProductListPresenter(String document, String postalCode) {
        super();
        // The use case gets this presenter's bus so that its responses reach the @Subscribe
        // handlers below.
        mGetPurchaseProductListUseCase = new GetPurchaseProductListUseCaseImpl(mBus);
        mRetrievePossibleDueDatesUseCase = new RetrievePossibleDueDatesUseCase();
        mPostalCode = postalCode;
        mDocument = document;
    }

    /**
     * Emits one header row per category, using the category type's title, followed by one row per
     * product in that category. For example, a FIXO category with two products followed by a MOVEL
     * category with one product gives five rows: header, two products, header, one product.
     */
    public ArrayList<PurchaseProductNormalized> getNormalizedProductList(PurchaseProductCategoryList purchaseProductCategoryList) {
        ArrayList<PurchaseProductNormalized> purchaseProductNormalizedList = new ArrayList<>();

        for (PurchaseProductCategory category : purchaseProductCategoryList.getCategories()) {
            PurchaseProductCategoryType type = category.getType();

            purchaseProductNormalizedList.add(new PurchaseProductNormalized(true, type.getTitle()));

            // A category key matching none of the three types keeps the ic_product_fixo icon but
            // is tagged UNDEFINED.
            int resourceIcon = R.drawable.ic_product_fixo;
            PurchaseProductTypeEnum purchaseProductTypeEnum = PurchaseProductTypeEnum.UNDEFINED;

            if (PurchaseProductTypeEnum.FIXO.toString().equals(type.getKey())) {
                purchaseProductTypeEnum = PurchaseProductTypeEnum.FIXO;
            } else if (PurchaseProductTypeEnum.BANDA_LARGA.toString().equals(type.getKey())) {
                resourceIcon = R.drawable.ic_product_internet;
                purchaseProductTypeEnum = PurchaseProductTypeEnum.BANDA_LARGA;
            } else if (PurchaseProductTypeEnum.MOVEL.toString().equals(type.getKey())) {
                resourceIcon = R.drawable.ic_product_movel;
                purchaseProductTypeEnum = PurchaseProductTypeEnum.MOVEL;
            }

            for (PurchaseProduct product : category.getProducts()) {
                // Every product row carries the "/mês" suffix next to its monthly value.
                purchaseProductNormalizedList.add(new PurchaseProductNormalized(product.getId(),
                        Integer.valueOf(resourceIcon),
                        product.getPlan(),
                        product.getMonthlyValue(),
                        "/mês",
                        purchaseProductTypeEnum,
                        product.getCompetitionZone()));
            }
        }

        return purchaseProductNormalizedList;
    }

    public void openPostalCodeChangeDialog() {
        mView.openPostalCodeChangeDialog();
    }

    @Override
    public void onCreate(PurchaseProductListView view) {
        super.onCreate(view);
    }

    public void onCreateView(PurchaseProductListView view) {
        // Passes the view to the base onCreate again before mView is used, then shows the stored
        // code and starts the first load.
        super.onCreate(view);

        mView.setPostalCodeText(mPostalCode);
        setPostalCode(mPostalCode);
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
     * Loading is shown and the text updated right away; the code is only remembered as requested
     * until onPurchaseProductListReceived or an error handler responds.
     */
    public void setPostalCode(String postalCode) {
        mView.showLoading(null, null);
        mRequestedPostalCode = postalCode;

        mView.setPostalCodeText(postalCode);
        mGetPurchaseProductListUseCase.getPurchaseProductList(postalCode, mDocument);
    }

    public void onActivityResult(final int resultCode, final int requestCode, final Intent data){
        // Only RESULT_OK results are handled. For the detail request code, a result holding
        // PARAM_POSTAL_CODE reloads the list for that code, and the same request code without it
        // reopens the postal-code dialog.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == PurchaseProductDetailActivity.REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG &&
                    data.getExtras() != null &&
                    data.getExtras().containsKey(PurchaseProductDetailFragment.PARAM_POSTAL_CODE)){
                setPostalCode(data.getStringExtra(PurchaseProductDetailFragment.PARAM_POSTAL_CODE));

            }else if (requestCode == PurchaseProductDetailActivity.REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG){
                mView.openPostalCodeChangeDialog();
            }
        }
    }

    /*
    Events that this Presenter listens for
     */
    @Subscribe
    public void onPurchaseProductListReceived(PurchaseProductCategoryList purchaseProductCategoryList) {
        // The pending request succeeded, so its code becomes the current one.
        mPostalCode = mRequestedPostalCode;

        mView.loadPurchaseProducts(purchaseProductCategoryList, mRequestedPostalCode);

        // The response's address is cached; when it is absent the cache is cleared, so an address
        // from an earlier code does not remain.
        if (purchaseProductCategoryList.getAddress() != null)
            SelectedProductAddressCache.getInstance().write(purchaseProductCategoryList.getAddress());
        else{
            SelectedProductAddressCache.getInstance().delete();
        }

        mView.setPostalCodeText(mPostalCode);
        mView.hideLoading();
    }

    @Subscribe
    public void onCepNotFound(NotFoundException ex) {
        // mPostalCode is left unchanged here, so the text reverts to the last code that loaded
        // instead of the one that was not found.
        mView.showDialogMessage(ex.getTitle(), ex.getMessage());
        mView.setPostalCodeText(mPostalCode);
        mView.hideLoading();
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException ex) {
        super.onBadRequest(ex);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException ex) {
        super.onUnexpectedErrorException(ex);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException ex){
        // Opens the blocked-app screen with the update URL from the exception, instead of showing
        // an error.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), ex.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable ex) {
        super.onNetworkUnavailable(ex);
    }
}
