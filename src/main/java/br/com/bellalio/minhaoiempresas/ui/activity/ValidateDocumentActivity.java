/*
 * CNPJ entry screen that formats input with a mask and enables Continue only for a valid number.
 * It sends the typed value to a ValidateDocumentPresenter when Continue is pressed. onCreate binds
 * views, records the screen and creates the presenter. initializeComponents attaches the input
 * watchers. The presenter answers through the loading, message and goTo callbacks. onStart, onStop
 * and onDestroy forward to the presenter without null checks, which relies on onCreate having set
 * it. onDestroy also releases the view bindings.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.mvp.presenter.ValidateDocumentPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.ValidationDocumentView;
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ConstantConditions")
public class ValidateDocumentActivity extends AppCompatActivity implements ValidationDocumentView,
        ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.login_edt_cnpj_wrapper)
    protected TextInputLayout mEdtCnpjWrapper;

    @BindView(R.id.login_edt_cnpj)
    protected EditText mEdtCnpj;

    @BindView(R.id.login_btn_continue)
    protected Button mBtnContinue;

    /**
     * Assigned in onCreate before any lifecycle forward or click can reach it.
     */
    protected ValidateDocumentPresenter mPresenter;

    /**
     * The single loading dialog; showLoading replaces it and hideLoading dismisses it.
     */
    private ProgressDialog mProgressDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_document);
        // The Unbinder is kept so onDestroy can null the bound views.
        unbinder = ButterKnife.bind(this);

        AnalyticsUtils.sendTracker(getApplication(), "Screen Inicial \u2010 CNPJ");

        mPresenter = new ValidateDocumentPresenter();
        mPresenter.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mPresenter.onStart();
    }

    @Override
    public void initializeComponents() {
        // The pattern has 14 # slots and 4 separators, giving the 18-character CNPJ layout.
        mEdtCnpj.addTextChangedListener(new MaskEditTextChangedListener("##.###.###/####-##", mEdtCnpj));

        // Registered after the mask listener. On each text change, the watcher uses validateOk to
        // decide the state of mBtnContinue.
        mEdtCnpj.addTextChangedListener(new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
            @Override
            public boolean validateOk() {
                return isValidForm();
            }
        }, mBtnContinue));
    }

    private boolean isValidForm() {
        // The text checked here is the masked text, separators included.
        return ValidatorUtils.isValidCNPJ(mEdtCnpj.getText().toString());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // NAVIGATION
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void goToLogin() {
        // The login screen opens without finish, so Back returns to this screen.
        startActivity(new Intent(getBaseContext(), LoginActivity.class));
    }

    @Override
    public void goToDocumentNotFound(String document) {
        Intent intent = new Intent(getBaseContext(), DocumentNotFoundActivity.class);
        intent.putExtra("PARAM_DOCUMENT", document);
        getContext().startActivity(intent);
    }

    /**
     * Reached through the debounced click listener set up by the view binding.
     */
    @OnClick(R.id.login_btn_continue)
    public void makeValidation() {
        hideKeyboard();

        // Both analytics events are sent on each press, before validation, whether or not the
        // number proves valid.
        AnalyticsUtils.sendEvent(getApplication(), "cadastro_cnpj", AnalyticsUtils.LabelWithUf("preencheu_txt_cnpj"));
        AnalyticsUtils.sendEvent(getApplication(), "cadastro_cnpj", AnalyticsUtils.LabelWithUf("clicou_btn_cnpj_continuar"));
        // The presenter receives the masked text as shown, not digits only.
        mPresenter.makeValidation(mEdtCnpj.getText().toString());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // MESSAGE
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void setToolbarTitle(String toolbarTitle) {
        setTitle(toolbarTitle);
    }

    @Override
    public void showMessage(String title, String message) {
        DialogUtils.createDialog(this,
                title,
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                "Ok")
                .show();
    }

    @Override
    public void showMessageForbidden(String title, String message) {
        // The screen tracker fires when the dialog appears, and a separate event fires when the
        // user taps Ok.
        AnalyticsUtils.sendTracker(getApplication(), "Screen Cadastro - Cliente n\u00e3o empresarial");

        DialogUtils.createDialog(this,
                title,
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        AnalyticsUtils.sendEvent(getApplication(), "cadastro_nao\u2010empresarial", AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
                    }
                },
                "Ok")
                .show();
    }

    @Override
    public void showLoading(String title, String message) {
        // Each call creates a new indeterminate dialog, after dismissing one still showing, so
        // hideLoading leaves none behind.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // With indeterminate set to true and no cancelable argument, the dialog shows a spinner
        // and cannot be cancelled by the user.
        mProgressDialog = ProgressDialog.show(this, title, message, true);
    }

    @Override
    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void changeLoadingMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        }
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The focused view's window token is used. With no focused view, null is passed
            // instead.
            imm.hideSoftInputFromWindow(getCurrentFocus() == null ? null : getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void goToRegister() {
        ActivityActionsUtils.startRegisterActivity(getContext());
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // EVENTS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onStop() {
        super.onStop();

        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The bound views are nulled before the presenter hears of destruction, so later view
        // callbacks cannot rely on them.
        unbinder.unbind();
        mPresenter.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        // Not implemented
    }
}
