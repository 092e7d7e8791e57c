/*
 * Drives the screen where a user confirms a pending registration. It shows the stored e-mail, asks
 * the server whether the registration is now confirmed, and if so loads the home data and logs the
 * user in. Requests go through use cases that share the presenter's bus. Replies come back as bus
 * events to the @Subscribe methods, which Otto matches by parameter type. A Message event after
 * checkRegister leads to a home request, and the home reply stores the session and opens home. The
 * loading dialog opened by checkRegister stays up across both requests; it is closed by the home
 * reply or by a confirmation-still-needed reply.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.PurchasePhotosUrlCache;
import br.com.bellalio.minhaoiempresas.domain.CheckRegisterUseCase;
import br.com.bellalio.minhaoiempresas.domain.GetHomeUseCase;
import br.com.bellalio.minhaoiempresas.domain.RegisterNotificationUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.NeedConfirmRegisterException;
import br.com.bellalio.minhaoiempresas.domain.impl.CheckRegisterUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.GetHomeUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RegisterNotificationUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.RegisterConfirmView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

import com.squareup.otto.Subscribe;

public class RegisterConfirmPresenter extends Presenter<RegisterConfirmView> {


    private String mEmail;
    /**
     * These initializers run after the Presenter constructor has finished, so each use case is
     * built with whatever bus that constructor left in mBus.
     */
    private CheckRegisterUseCase checkRegisterUseCase = new CheckRegisterUseCaseImpl(mBus);
    private GetHomeUseCase getHomeUseCase = new GetHomeUseCaseImpl(mBus);
    private RegisterNotificationUseCase mRegisterNotificationUseCase = new RegisterNotificationUseCaseImpl(mBus);

    @Override
    public void onCreate(RegisterConfirmView view) {
        super.onCreate(view);
        // The e-mail saved under REGISTER_EMAIL is kept in mEmail and reused for both the
        // registration check and the later home request.
        mEmail = PreferencesWrapper.getInstance().getString("REGISTER_EMAIL");
        mView.setupEmail(mEmail);
    }


    @Override
    public void onStart() {
        super.onStart();
        mView.setToolbarTitle(mView.getContext().getString(R.string.register_confirm_toolbar_title));
    }

    public void checkRegister() {
        Context context = mView.getContext();
        mView.showLoading(
                context.getString(R.string.wait),
                context.getString(R.string.register_confirm_checking_register)
        );

        String document = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");

        // Sends the stored company document and the e-mail. The answer arrives as a bus event,
        // handled by onRegisterOk or onNeedConfirmRegister.
        checkRegisterUseCase.checkRegister(mView.getContext(),document, mEmail);
    }

    @Subscribe
    public void onRegisterOk(Message message) {
        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
        // Cleared before the home request so that the splash routing no longer sends the user back
        // to this confirmation screen.
        wrapper.putBoolean("NEED_CONFIRM_REGISTER", false);
        String document = wrapper.getString("COMPANY_DOCUMENT");

        getHomeUseCase.getHome(document, mEmail);
    }

    @Subscribe
    public void onNeedConfirmRegister(NeedConfirmRegisterException e) {
        // Loading is hidden before the server's title and message are shown, so the user stays on
        // this screen and can check again.
        mView.hideLoading();

        mView.showMessage(e.getTitle(), e.getMessage());
    }

    @Subscribe
    public void onHomeRequestedSuccessfully(BaseResponse<Home> homeResponse) {
        Home home = homeResponse.getBody();

        PreferencesWrapper.getInstance().putHome(home);
        PreferencesWrapper wrapper = PreferencesWrapper.getInstance();
        wrapper.putBoolean("IS_LOGGED", true);
        wrapper.putString("SCREEN_HOME_TARGET", homeResponse.getTarget());

        // The cart and cached purchase photos are keyed by the register document from the fresh
        // home data, so both are wiped for that company on each successful confirmation.
        PurchaseCartUtils.clearCart(home.getRegister().getDocument());
        PurchasePhotosUrlCache.getInstance().delete(home.getRegister().getDocument());

        // Registers for notifications once the session is stored, then closes loading and leaves
        // for home.
        mRegisterNotificationUseCase.makeRegister(mView.getContext());

        mView.hideLoading();

        mView.goToHome();

    }

    /**
     * Not-found and unauthorized replies both go to the inherited network-error handling.
     */
    @Subscribe
    public void onNotFound(NotFoundException e) {
        super.onNetworkError(e);
    }


    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), e.getUpdateVersionUrl());
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException e){
        onNetworkError(e);
    }

    @Override
    @Subscribe
    public void onForbidden(ForbiddenException e) {
        super.onForbidden(e);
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

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
