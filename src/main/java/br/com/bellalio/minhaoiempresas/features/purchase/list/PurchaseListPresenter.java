package br.com.bellalio.minhaoiempresas.features.purchase.list;

import br.com.bellalio.minhaoiempresas.domain.GetPurchaseListUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.GetPurchaseListUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatusListRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

/**
 * Fetches the customer's purchases. A logged-in customer is asked for by register id, anyone else
 * by the document the screen was opened with.
 */
public class PurchaseListPresenter extends Presenter<PurchaseListView> {

    private final GetPurchaseListUseCase mGetPurchaseListUseCase;
    private final String mDocument;

    public PurchaseListPresenter(String document) {
        // Results come back on this presenter's bus to the @Subscribe methods below.
        mGetPurchaseListUseCase = new GetPurchaseListUseCaseImpl(mBus);
        mDocument = document;
    }

    public void onCreateView(PurchaseListView view) {
        makeRequest();
    }

    /**
     * Also the retry path from the error view.
     */
    public void makeRequest() {
        mView.showLoading(null, null);
        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        PurchaseStatusListRequest request = preferencesWrapper.getBoolean("IS_LOGGED", false) ?
                new PurchaseStatusListRequest(preferencesWrapper.getHome().getRegister().getId(), null) :
                new PurchaseStatusListRequest(null, mDocument);
        mGetPurchaseListUseCase.getPurchases(request);
    }

    @Subscribe
    public void onPurchaseListReceived(PurchaseStatusList purchaseStatusList) {
        mView.hideLoading();
        mView.loadPurchases(purchaseStatusList.getPurchaseStatuses());
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        super.onBadRequest(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        super.onForbidden(e);
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        onNetworkError(e);
    }

    @Subscribe
    public void onUnauthorized(UnauthorizedException e) {
        onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable e) {
        super.onNetworkUnavailable(e);
    }
}
