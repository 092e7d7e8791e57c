/*
 * Runs the online-account activation screen. On start it picks a layout from the online-account
 * status stored in the company of the saved Home. Activation toggles go through a use case built
 * on this presenter's bus. The response handler shows a dialog, which becomes a rating prompt when
 * the account is now ACTIVE and rating is allowed, then writes the returned account back into the
 * stored Home, so the next onStart reads the new status. Every error handler delegates to
 * Presenter and then hides loading.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.DialogInterface;

import br.com.bellalio.minhaoiempresas.domain.OnlineAccountUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.OnlineAccountUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccount;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountActivationResponse;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountStatusEnum;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.OnlineAccountView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;

import com.squareup.otto.Subscribe;

public class OnlineAccountPresenter extends Presenter<OnlineAccountView> {

    private OnlineAccountUseCase mOnlineAccountUseCase;

    @Override
    public void onCreate(OnlineAccountView view) {
        super.onCreate(view);
        // The use case receives mBus, so its activation responses reach
        // onToggleOnlineAccountActivationReceived on this presenter.
        mOnlineAccountUseCase = new OnlineAccountUseCaseImpl(mBus);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Expects a stored Home and company; only the online account may be null, and a null
        // account shows the inactive layout.
        OnlineAccount onlineAccount = PreferencesWrapper.getInstance().getHome().getCompany().getOnlineAccount();
        if (onlineAccount != null) {

            switch (onlineAccount.getOnlineAccountStatus()) {
                // ACTIVE and INACTIVE both lead to the inactive layout here.
                case ACTIVE:
                    mView.showInactiveLayout();
                    break;

                case INACTIVE:
                    mView.showInactiveLayout();
                    break;

                // The flag is true while waiting for activation and false while waiting for
                // inactivation; any other status leaves the layout unchanged.
                case WAITING_ACTIVATION:
                    mView.showWaitingLayout(true);
                    break;
                case WAITING_INACTIVATION:
                    mView.showWaitingLayout(false);
                    break;
                default:
                    break;
            }
        } else {
            mView.showInactiveLayout();
        }
    }

    public void toggleOnlineAccountActivation(boolean requestActivation, OnlineAccountOriginEnum origin) {
        // The reply is handled by onToggleOnlineAccountActivationReceived or by one of the error
        // handlers, and each of them hides loading.
        mOnlineAccountUseCase.toggleOnlineAccountActivation(requestActivation, origin);
    }

    @Subscribe
    public void onToggleOnlineAccountActivationReceived(OnlineAccountActivationResponse onlineAccountActivationResponse) {
        // Loading is hidden first, even when the response or its account is null, in which case
        // nothing else happens.
        mView.hideLoading();
        if (onlineAccountActivationResponse != null) {
            if (onlineAccountActivationResponse.getOnlineAccount() != null) {

                // Without a message no dialog is shown, but the returned account is still saved
                // below.
                if (onlineAccountActivationResponse.getOnlineAccountMessage() != null) {
                    String title = onlineAccountActivationResponse.getOnlineAccountMessage().getTitle();
                    String message = onlineAccountActivationResponse.getOnlineAccountMessage().getText();

                    if (onlineAccountActivationResponse.getOnlineAccount().getOnlineAccountStatus() == OnlineAccountStatusEnum.ACTIVE) {
                        RatingUtils ratingUtils = new RatingUtils(mView.getContext());
                        // Inside this branch the status is already ACTIVE, so the rating flag
                        // alone chooses between the rating dialog and a plain dialog.
                        if (onlineAccountActivationResponse.getOnlineAccount().getOnlineAccountStatus() == OnlineAccountStatusEnum.ACTIVE && ratingUtils.getCanShowRating()) {

                            DialogInterface.OnClickListener onNeverClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_nunca"));
                                }
                            };

                            DialogInterface.OnClickListener onRateClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                                }
                            };

                            DialogInterface.OnClickListener onLaterClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsUtils.sendEvent(mView.getContext(), "dados_cadastrais_conta-online", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                                }
                            };
                            mView.showRatingMessage(title, message, onNeverClickListener, onLaterClickListener, onRateClickListener);

                        } else {
                            mView.showDialog(title, message);
                        }

                    } else {
                        mView.showDialog(title, message);
                    }
                }

                // Reads the stored Home, sets the new account on its company and stores it again,
                // so onStart sees the updated status next time.
                PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
                Home home = preferencesWrapper.getHome();
                home.getCompany().setOnlineAccount(onlineAccountActivationResponse.getOnlineAccount());
                preferencesWrapper.putHome(home);
            }
        }
    }

    //==============================================================================================
    // Callbacks
    //==============================================================================================
    @Subscribe
    public void onNotFound(NotFoundException e) {
        // The base handler already hides loading and shows the message; this call hides loading
        // again.
        super.onNetworkError(e);
        mView.hideLoading();
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        // Loading is hidden before the blocked-app screen opens with the exception's update URL.
        mView.hideLoading();
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException e) {
        // Handled the same way as a not-found error.
        onNetworkError(e);
        mView.hideLoading();
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        // The base method has no @Subscribe; this annotated override subscribes it, and the same
        // holds for the overrides below.
        super.onForbidden(e);
        mView.hideLoading();
    }

    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        super.onBadRequest(e);
        mView.hideLoading();
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        super.onUnexpectedErrorException(e);
        mView.hideLoading();
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable unavailable) {
        super.onNetworkUnavailable(unavailable);
        mView.hideLoading();
    }
    //---------------------------------------------------------------
}
