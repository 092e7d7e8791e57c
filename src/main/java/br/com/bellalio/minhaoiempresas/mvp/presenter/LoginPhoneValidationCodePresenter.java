/*
 * Drives the screen where the user enters the access code sent to the company phone. It fills the
 * header and instructions from stored company data, sends the typed code for validation, and can
 * ask for a new code. Both requests go through use cases built on the inherited bus mBus, and
 * their outcomes come back as Otto events, routed by parameter type to the @Subscribe handlers
 * below. Each request shows a loading dialog, which the success handlers and the two code-specific
 * error handlers close again; other errors are handed to the base Presenter methods. The mIsMobile
 * flag, set at construction, picks the mobile or non-mobile texts throughout.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.LoginRequestCodeUseCase;
import br.com.bellalio.minhaoiempresas.domain.LoginValidateCodeUseCase;
import br.com.bellalio.minhaoiempresas.domain.RegisterNotificationUseCase;
import br.com.bellalio.minhaoiempresas.domain.exception.InvalidCodeException;
import br.com.bellalio.minhaoiempresas.domain.exception.RequestCodeInvalidTimeException;
import br.com.bellalio.minhaoiempresas.domain.impl.LoginRequestCodeUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.LoginValidateCodeUseCaseImpl;
import br.com.bellalio.minhaoiempresas.domain.impl.RegisterNotificationUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.AuthType;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Message;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnauthorizedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.LoginPhoneValidationCodeView;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.squareup.otto.Subscribe;

public class LoginPhoneValidationCodePresenter extends Presenter<LoginPhoneValidationCodeView> {

    /**
     * Fixed at construction; it selects between the mobile and non-mobile title, repeat message
     * and resend-loading texts.
     */
    private boolean mIsMobile;
    private LoginValidateCodeUseCase mValidateCodeUseCase;
    private LoginRequestCodeUseCase mLoginRequestCodeUseCase;
    private RegisterNotificationUseCase mRegisterNotificationUseCase;

    public LoginPhoneValidationCodePresenter(boolean isMobile) {
        mIsMobile = isMobile;

        mValidateCodeUseCase = new LoginValidateCodeUseCaseImpl(mBus);
        mLoginRequestCodeUseCase = new LoginRequestCodeUseCaseImpl(mBus);
        mRegisterNotificationUseCase = new RegisterNotificationUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(LoginPhoneValidationCodeView view) {
        // The base call runs first; the lines below read mView rather than the view parameter.
        super.onCreate(view);

        Context context = view.getContext();

        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        String phone = preferencesWrapper.getString("COMPANY_PHONE");
        String cnpj = preferencesWrapper.getString("COMPANY_DOCUMENT");
        String companyName = preferencesWrapper.getString("COMPANY_NAME");


        // The header format receives company name and then CNPJ, in that order.
        mView.setTitleNameWithCnpj(mView.getContext().getString(R.string.login_header_name_and_cnpj, companyName, cnpj));


        // Only the string resources differ between the branches; the stored phone is passed to
        // both title formats.
        if (mIsMobile) {
            mView.setTextTitle(context.getString(R.string.login_phone_validation_code_mobile_title, phone));
            mView.setRepeatMessage(context.getString(R.string.login_phone_validation_code_mobile_repeat_message));
        } else {
            mView.setTextTitle(context.getString(R.string.login_phone_validation_code_not_mobile_title, phone));
            mView.setRepeatMessage(context.getString(R.string.login_phone_validation_code_not_mobile_repeat_message));
        }

        mView.addTextChangedListenerInEditTextCode();
    }

    @Override
    public void onStart() {
        super.onStart();
        mView.setToolbarTitle(mView.getContext().getString(R.string.login_phone_validation_code_toolbar_title));
    }

    /**
     * Shows the loading dialog, then sends CNPJ, phone and the typed code together; the dialog
     * stays up until a result or error event arrives.
     */
    public void validateCode(String code) {
        Context context = mView.getContext();
        mView.showLoading(context.getString(R.string.wait), context.getString(R.string.login_phone_validation_code_validating_access_code));

        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        // CNPJ and phone are reread from preferences on every call, so they reflect whatever is
        // stored at that moment.
        String cnpj = preferencesWrapper.getString("COMPANY_DOCUMENT");
        String phone = preferencesWrapper.getString("COMPANY_PHONE");
        mValidateCodeUseCase.validate(cnpj, phone, code);
    }

    /**
     * Requests a fresh code for the stored CNPJ and phone; the loading text, shown without a
     * title, is the one named for SMS when mIsMobile is set and the one named for voice otherwise.
     */
    public void requestCodeAgain() {
        Context context = mView.getContext();

        if (mIsMobile) {
            mView.showLoading(null, context.getString(R.string.login_phone_resending_sms_code));
        } else {
            mView.showLoading(null, context.getString(R.string.login_phone_resending_voice_code));
        }


        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();
        String cnpj = preferencesWrapper.getString("COMPANY_DOCUMENT");
        String phone = preferencesWrapper.getString("COMPANY_PHONE");
        mLoginRequestCodeUseCase.requestCode(cnpj, phone);
    }

    /**
     * A valid code closes the loading dialog and moves on to registration; the Message payload
     * itself is not read.
     */
    @Subscribe
    public void onValidateOk(Message message) {
        mView.hideLoading();
        mView.navigateToRegister();
    }

    /**
     * Otto matches handlers on the runtime class, so the AuthType type argument is not checked;
     * any BaseResponse delivered here shows the resend-success message.
     */
    @Subscribe
    public void onRequestCodeOk(BaseResponse<AuthType> authTypeBaseResponse) {
        mView.hideLoading();
        mView.showMessageSuccess(mView.getContext().getString(R.string.login_phone_code_resending_successfully));
    }

    /**
     * A wrong code arrives as an event, not a thrown exception; the dialog is closed and an
     * attention message is shown so the user can type the code again.
     */
    @Subscribe
    public void onInvalidCode(InvalidCodeException exception) {
        mView.hideLoading();
        Context context = mView.getContext();
        mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.login_phone_validation_invalid_code_message));
    }

    /**
     * A resend asked for too soon follows the same pattern as an invalid code, with the
     * wait-to-resend text.
     */
    @Subscribe
    public void onRequestCodeInvalidTime(RequestCodeInvalidTimeException exception) {
        mView.hideLoading();
        Context context = mView.getContext();
        mView.showMessage(context.getString(R.string.label_attention), context.getString(R.string.login_phone_wait_to_resend_code));
    }

    /**
     * Not-found and unauthorized both end in the base onNetworkError; this class does not override
     * it, so the qualified and unqualified calls reach the same method.
     */
    @Subscribe
    public void onNotFound(NotFoundException exception) {
        super.onNetworkError(exception);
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

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        super.onNetworkUnavailable(networkUnavailable);
    }

}
