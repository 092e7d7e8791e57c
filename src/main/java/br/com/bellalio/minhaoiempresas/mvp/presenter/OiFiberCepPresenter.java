/*
 * Lets the user check fiber availability by CEP for the stored company. cepCheck sends a request
 * through the shared RestClient; on success the callback republishes the response on mBus, where
 * onSucess opens the has-fiber screen. A not-found result is treated as the answer no fiber rather
 * than as an error, while the other failures go to the base Presenter handlers. The loading dialog
 * that cepCheck shows is closed here only by the success and not-found handlers.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckRequest;
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.OiFiberCepView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

import retrofit.client.Response;

public class OiFiberCepPresenter extends Presenter<OiFiberCepView> {

    public Context context;

    @Override
    public void onCreate(OiFiberCepView view) {
        super.onCreate(view);

        mView.initializeComponents();
        mView.setRectangleTitle(mView.getContext().getString(R.string.oi_fiber_cep_title));

    }

    @Override
    public void onStart() {
        super.onStart();
        mView.setToolbarTitle(mView.getContext().getString(R.string.oi_fiber_cep_toolbar_title));
    }

    /**
     * The request pairs the stored company CNPJ with the given CEP, and the callback is also
     * constructed with mBus.
     */
    public void cepCheck (String cep){
        mView.showLoading(null,mView.getContext().getString(R.string.fiber_check_loading));
        String cnpj = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        RestClient.getInstance().getRestApi().postFiberCheck(new FiberCheckRequest(cnpj, cep), new CallbackResponse<FiberCheckResponse>(mBus) {
            @Override
            public void success(FiberCheckResponse fiberCheckResponse, Response response) {
                // Qualified with the outer class so it names the presenter's bus from inside the
                // anonymous callback; Otto then routes the posted response to onSucess by its
                // type.
                OiFiberCepPresenter.this.mBus.post(fiberCheckResponse);
            }
        });
    }

    @Subscribe
    public void onSucess(FiberCheckResponse fiberCheckResponse){
        mView.hideLoading();
        mView.openHasFiberScreen(fiberCheckResponse);
    }

    /**
     * Not-found here means the CEP has no fiber, so it closes the dialog and opens the no-fiber
     * screen instead of showing an error message.
     */
    @Subscribe
    public void onNotFound(NotFoundException exception) {
        mView.hideLoading();
        mView.openNoFiberScreen();
    }


    @Subscribe
    public void onUnauthorizedException(UnauthorizedException exception) {
        onNetworkError(exception);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException exception) {
        super.onForbidden(exception);
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException exception) {
        super.onBadRequest(exception);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException exception) {
        super.onUnexpectedErrorException(exception);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception){
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
