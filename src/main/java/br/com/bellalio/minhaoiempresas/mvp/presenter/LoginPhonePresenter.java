/*
 * Runs the phone step of login: the user enters a phone, a verification code is requested for the
 * stored company document, and the reply decides the next screen. requestCode keeps the phone in
 * mPhone, and onReceiveCode saves it to preferences as COMPANY_PHONE when a reply arrives, so the
 * two must run in that order. The company name and document are read from preferences written
 * elsewhere. Replies and failures come back as bus events: a resend that comes too early gets its
 * own wait message, and most other errors go to the base Presenter.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.LoginRequestCodeUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.RequestCodeInvalidTimeException;
import br.com.bellalio.minhaoiempresas.domain.impl.LoginRequestCodeUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.AuthType;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Target;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.LoginPhoneView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

public class LoginPhonePresenter extends Presenter<LoginPhoneView> {

    private LoginRequestCodeUseCase mRequestCodeUseCase;
    private String mPhone;

    public LoginPhonePresenter() {
        // Created in the constructor with the base class's bus, so code replies are posted as
        // events that this presenter's handlers receive.
        mRequestCodeUseCase = new LoginRequestCodeUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(LoginPhoneView view) {
        super.onCreate(view);

        PreferencesWrapper preferences = PreferencesWrapper.getInstance();

        String cnpj = preferences.getString("COMPANY_DOCUMENT");
        String companyName = preferences.getString("COMPANY_NAME");

        // The header string resource is formatted with the stored company name first and the
        // stored document second.
        String nameAndDescription = mView.getContext().getString(R.string.login_header_name_and_cnpj, companyName, cnpj);
        mView.setTitleNameWithCnpj(nameAndDescription);

        mView.initializeListeners();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Update toolbar title.
        mView.setToolbarTitle(mView.getContext().getString(R.string.login_product_toolbar_title));
    }

    public void requestCode(String phone) {

        // Kept only so it can be saved as COMPANY_PHONE when the code reply arrives; HomePresenter
        // later reads that key to set the dial interceptor.
        this.mPhone = phone;

        mView.showLoading(null, mView.getContext().getString(R.string.login_product_requesting_code));

        String cnpj = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");

        mRequestCodeUseCase.requestCode(cnpj, phone);
    }

    @Subscribe
    public void onReceiveCode(BaseResponse<AuthType> response) {

        // The target decides the next screen: "TELA_CEP" opens the fiber check form, and anything
        // else opens code validation, with a flag telling whether the target was
        // SCREEN_VALIDATE_SMS_CODE.
        boolean isTelaCep = "TELA_CEP".equals(response.getTarget());
        boolean isValidateSmsCode = Target.SCREEN_VALIDATE_SMS_CODE.name().equals(response.getTarget());

        if (isTelaCep) {
            mView.showFiberCheckForm();
        } else {
            // Determine which screen show to proceed.
            mView.showValidationCode(isValidateSmsCode);
        }

        mView.hideKeyboard();

        mView.hideLoading();

        // The success message is shown only on the code-validation path; the phone is saved on
        // both paths.
        if (!isTelaCep) {
            mView.showMessageSuccess(mView.getContext().getString(R.string.login_phone_code_requested_successfully));
        }

        // Save mPhone for later use.
        PreferencesWrapper.getInstance().putString("COMPANY_PHONE", mPhone);
    }

    @Subscribe
    public void onRequestCodeInvalidTime(RequestCodeInvalidTimeException e) {
        // Handles a resend requested too early: the loading is cleared and a wait message is
        // shown, and the stored phone is not written.
        mView.hideLoading();

        Context context = mView.getContext();

        String title = context.getString(R.string.label_attention);
        String content = context.getString(R.string.login_phone_wait_to_resend_code);

        mView.showMessage(title, content);
    }

    @Subscribe
    public void onNotFound(NotFoundException e) {
        // Not-found and unauthorized events both go to the base network-error handling.
        super.onNetworkError(e);
    }

    @Subscribe
    public void onUnauthorizedException(UnauthorizedException e) {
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

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException exception) {
        // Opens the blocked-app screen with the update URL carried by the exception.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), exception.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }
}
