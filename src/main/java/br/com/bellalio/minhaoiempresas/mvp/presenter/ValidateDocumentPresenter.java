/*
 * Validates a company document. makeValidation reads the device's line number when permitted,
 * sends the document and phone to the use case, and remembers the document in mDocument. Results
 * arrive as Otto events on the presenter's mBus. On success the document and company name are
 * saved in preferences and the view goes to login. On not-found the response data is written to,
 * or cleared from, LoggedOutPurchaseCache before the not-found screen opens. Forbidden shows the
 * server's message, and the other errors go to the base Presenter. The handlers read mDocument, so
 * they report the document of the latest makeValidation call.
 */
package br.com.bellalio.minhaoiempresas.mvp.presenter;

import android.content.Context;
import android.telephony.TelephonyManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.domain.ValidateDocumentUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.ValidateDocumentUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.DocumentNotFoundResponse;
import br.com.bellalio.minhaoiempresas.model.entities.Target;
import br.com.bellalio.minhaoiempresas.model.entities.ValidateDocumentResponse;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.view.ValidationDocumentView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

public class ValidateDocumentPresenter extends Presenter<ValidationDocumentView> {
    private ValidateDocumentUseCase mValidateDocumentUseCase;

    /**
     * Last document sent for validation. It is assigned after the use case call, so the handlers
     * expect the result to be delivered after makeValidation returns.
     */
    private String mDocument;

    public ValidateDocumentPresenter() {
        mValidateDocumentUseCase = new ValidateDocumentUseCaseImpl(mBus);
    }

    @Override
    public void onCreate(ValidationDocumentView view) {
        super.onCreate(view);
        // initializeComponents runs only after the base onCreate has been given the view.
        mView.initializeComponents();
    }

    /**
     * getLine1Number can throw SecurityException when the phone permission is not granted. In that
     * case the document is validated without the line number.
     */
    public void makeValidation(String document) {
        mView.hideKeyboard();
        mView.showLoading(null, getString(R.string.validate_document_validating));
        TelephonyManager mTelephonyMgr = (TelephonyManager)mView.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // When getSystemService returns null, no validation is sent and mDocument is left
        // unchanged.
        if (mTelephonyMgr != null) {
            String phone = null;
            try {
                // phone stays null when the permission is missing, and the use case is called with
                // that null.
                phone = mTelephonyMgr.getLine1Number();
            } catch (SecurityException e) {
                // phone number permission not granted; validation goes on without it
            }
            mValidateDocumentUseCase.makeValidation(document, phone);
            mDocument = document;
        }
    }

    @Subscribe
    public void onMakeValidationSuccessfully(ValidateDocumentResponse response) {
        // The saved document is the one remembered in makeValidation, not one from the response.
        // response.getBody() is dereferenced without a check, so a success event needs a body.
        PreferencesWrapper.getInstance().putString("COMPANY_DOCUMENT", mDocument);
        PreferencesWrapper.getInstance().putString("COMPANY_NAME", (response.getBody()).getName());
        mView.hideLoading();
        mView.hideKeyboard();

        String target = response.getTarget();
        // A target equal to the SCREEN_REGISTER enum name and any other target, null included,
        // both lead to goToLogin.
        if (Target.SCREEN_REGISTER.name().equals(target)) {
            mView.goToLogin();
        } else {
            mView.goToLogin();
        }
    }

    @Subscribe
    public void onDocumentForbidden(ForbiddenException error) {
        mView.hideLoading();
        // Title and message come from the exception, not from string resources.
        mView.showMessageForbidden(error.getTitle(), error.getMessage());
    }

    @Subscribe
    public void onDocumentNotFound(NotFoundException error) {
        // Without a body in the error, any earlier cached data is deleted so the not-found screen
        // does not show stale content.
        if (error.responseBody == null || error.responseBody.getBody() == null) {
            LoggedOutPurchaseCache.getInstance().delete();
        } else {
            // The body is converted to DocumentNotFoundResponse by round-tripping it through JSON:
            // it is written out, then read back into the typed class by matching JSON field names.
            String jsonResponse = new Gson().toJson(error.responseBody.getBody());
            DocumentNotFoundResponse documentNotFoundResponse = new Gson().fromJson(jsonResponse, DocumentNotFoundResponse.class);
            LoggedOutPurchaseCache.getInstance().write(documentNotFoundResponse);
        }
        // The view navigates in both branches, with the document from the latest makeValidation
        // call.
        mView.goToDocumentNotFound(mDocument);
        mView.hideLoading();
    }

    @Subscribe
    @Override
    public void onBadRequest(BadRequestException error) {
        super.onBadRequest(error);
    }

    @Subscribe
    @Override
    public void onUnexpectedErrorException(UnexpectedErrorException error) {
        super.onUnexpectedErrorException(error);
    }

    @Subscribe
    @Override
    public void onNetworkUnavailable(NetworkUnavailable error) {
        super.onNetworkUnavailable(error);
    }

    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException error) {
        // Opens the blocked screen with the update URL from the error.
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(), error.getUpdateVersionUrl());
    }

    @Override
    public void onStop() {
        // Closes any loading dialog still open when the screen stops.
        mView.hideLoading();
    }

    private String getString(int id) {
        // Resolves a string resource through the view's Context, so it works only while mView is
        // set.
        return mView.getContext().getString(id);
    }
}
