/*
 * Loads the detail of one purchase and turns it into list rows for PurchaseDetailView. makeRequest
 * shows the loading state and asks the use case for the detail by purchase id. Results and errors
 * come back as events to the @Subscribe methods. A received PurchaseDetailList goes to the view,
 * which calls getNormalizedProductList to flatten its categories into title and product rows. The
 * view must be attached through onCreate before makeRequest, because both the request and the
 * handlers use mView.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.GetPurchaseDetailUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseDetailUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseDetailList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProduct;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategory;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryType;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;

/**
 * Presenter responsável pela listagem dos detalhes de uma compra.
 * <p>
 * Nessa classe contém toda a lógica para execução dos processos de renderização
 * padrão de recyclerview.
 */
public class PurchaseDetailPresenter extends Presenter<PurchaseDetailView> {
    private GetPurchaseDetailUseCase mGetPurchaseDetailUseCase;

    private PurchaseStatus mPurchase;

    public PurchaseDetailPresenter(PurchaseStatus purchase) {
        // The use case is built with the inherited mBus; nothing is requested until makeRequest.
        mGetPurchaseDetailUseCase = new GetPurchaseDetailUseCaseImpl(mBus);
        mPurchase = purchase;
    }

    @Override
    public void onCreate(PurchaseDetailView view) {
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
     * The view argument is not used; this call only starts the first request once the fragment's
     * layout exists.
     */
    public void onCreateView(PurchaseDetailView view) {
        makeRequest();
    }

    public void makeRequest() {
        mView.showLoading(null, null);
        // The id is sent as text; for example, an id of 42 becomes "42".
        mGetPurchaseDetailUseCase.getPurchaseDetail(String.valueOf(mPurchase.getId()));
    }

    public ArrayList<PurchaseProductNormalized> getNormalizedProductList(PurchaseDetailList purchases) {
        ArrayList<PurchaseProductNormalized> productList = new ArrayList<>();

        // Each category adds one title row and then one row per product. For example, two
        // categories with 2 and 3 products give 7 rows in that order.
        for (PurchaseProductCategory category : purchases.getCategories()) {
            PurchaseProductCategoryType type = category.getType();
            productList.add(new PurchaseProductNormalized(true, type.getTitle()));

            int iconResource;
            PurchaseProductTypeEnum purchaseProductTypeEnum;

            // The category key picks the icon and product type for all of its products. A key that
            // matches none of FIXO, BANDA_LARGA or MOVEL falls back to the fixo icon with the
            // UNDEFINED type.
            if (PurchaseProductTypeEnum.FIXO.toString().equals(type.getKey())) {
                iconResource = R.drawable.ic_product_fixo;
                purchaseProductTypeEnum = PurchaseProductTypeEnum.FIXO;
            } else if (PurchaseProductTypeEnum.BANDA_LARGA.toString().equals(type.getKey())) {
                iconResource = R.drawable.ic_product_internet;
                purchaseProductTypeEnum = PurchaseProductTypeEnum.BANDA_LARGA;
            } else if (PurchaseProductTypeEnum.MOVEL.toString().equals(type.getKey())) {
                iconResource = R.drawable.ic_product_movel;
                purchaseProductTypeEnum = PurchaseProductTypeEnum.MOVEL;
            } else {
                iconResource = R.drawable.ic_product_fixo;
                purchaseProductTypeEnum = PurchaseProductTypeEnum.UNDEFINED;
            }

            for (PurchaseProduct product : category.getProducts()) {
                // The monthly value becomes the row's price, and "/mês" becomes its recurrence
                // text, which the adapter shows next to the price.
                PurchaseProductNormalized purchaseProductNormalized = new PurchaseProductNormalized(
                        product.getId(),
                        iconResource,
                        product.getPlan(),
                        product.getMonthlyValue(),
                        "/mês",
                        purchaseProductTypeEnum,
                        product.getStatus(),
                        product.getInstalationAddress(),
                        product.getCompetitionZone()
                );
                productList.add(purchaseProductNormalized);
            }
        }

        return productList;
    }

    @Subscribe
    public void onPurchaseDetailReceived(PurchaseDetailList purchaseDetailList) {
        // Loading is hidden before the rows are built.
        mView.hideLoading();
        mView.loadDetail(purchaseDetailList);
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
        // Unlike the other errors, this one is not passed to the base handler. Instead it opens
        // the blocked-app screen with the update URL carried by the exception.
        ActivityActionsUtils.startAppBlockedActivity(this.mView.getContext(), e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable e) {
        super.onNetworkUnavailable(e);
    }
}
