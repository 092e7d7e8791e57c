/*
 * Screen where the user types a postal code (CEP) and asks for a fiber availability check, driven
 * by OiFiberCepPresenter through the OiFiberCepView callbacks. onCreate binds the views, creates
 * the presenter and hands it this activity, then sets up the toolbar; start, stop and destroy are
 * forwarded to the presenter. The field's mask and validation listeners and the continue button
 * handler are attached only when the presenter calls initializeComponents. A valid code goes to
 * cepCheck, and the presenter answers through the loading, message and navigation callbacks below,
 * ending on either the result screen or the no-fiber screen.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.model.entities.FiberCheckResponse;
import br.com.bellalio.minhaoiempresas.mvp.presenter.OiFiberCepPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.OiFiberCepView;
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * OiFiber Cep Activity
 *
 */
public class OiFiberCepActivity extends AppCompatActivity implements OiFiberCepView {
    /**
     * Filled by ButterKnife from the layout; these stay null until bind runs in onCreate and are
     * set back to null by unbind in onDestroy.
     */
    @BindView(R.id.activity_oi_fiber_confirm_cep_edit_text_cep)
    protected EditText mEditCep;

    @BindView(R.id.component_txt_title_in_rectangle)
    protected TextView mTxtTitleRectangle;

    @BindView(R.id.activity_oi_fiber_confirm_cep_button_continue)
    protected Button mButtonContinue;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    private Unbinder unbinder;
    /**
     * Holds the current loading dialog and stays null until showLoading first runs; hideLoading
     * and changeLoadingMessage do nothing while it is null.
     */
    private ProgressDialog mProgressDialog;


    /**
     * Presenter reference
     */
    protected OiFiberCepPresenter oiFiberCepPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_oi_fiber_cep);

        // Binding must come before the presenter is created, because the presenter may call back
        // into views such as mEditCep right away.
        unbinder = ButterKnife.bind(this);

        oiFiberCepPresenter = new OiFiberCepPresenter();
        // The activity is passed as the view, so the presenter's callbacks land in the methods of
        // this class.
        oiFiberCepPresenter.onCreate(this);

        toolbarSetup();
    }

    private void toolbarSetup() {
        // The toolbar must be installed as the action bar first, otherwise getSupportActionBar in
        // backButtonSetup would return null.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextAppearance(this, R.style.ToolbarCepActivity);
        backButtonSetup();
    }

    private void backButtonSetup() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        oiFiberCepPresenter.onStart();
    }

    @Override
    public void initializeComponents() {
        // Both watchers read the same field, so the text checked by isValidForm and sent to
        // cepCheck is the field text as displayed, including whatever the mask writes into it.
        mEditCep.addTextChangedListener(new MaskEditTextChangedListener("##.###-###", mEditCep));
        // The watcher is given the continue button and a callback that reruns isValidForm on each
        // text change.
        mEditCep.addTextChangedListener(new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
            @Override
            public boolean validateOk() {
                return isValidForm();
            }

        }, mButtonContinue));

        onContinueButton();
    }

    private void onContinueButton() {
        mButtonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validity is checked again on click, so a tap while the code is invalid sends
                // nothing.
                if (isValidForm()){
                    GUIUtils.hideKeyboard(OiFiberCepActivity.this);
                    oiFiberCepPresenter.cepCheck(mEditCep.getText().toString());
                }
            }
        });
    }

    private boolean isValidForm() {
        // Whether the form is valid depends entirely on ValidatorUtils.isValidCep applied to the
        // raw field text.
        return ValidatorUtils.isValidCep(mEditCep.getText().toString());
    }

    @Override
    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void showMessage(String title, String message) {
        // The dialog has a single "Ok" button that only closes it.
        DialogUtils.createDialog(this, title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "Ok").show();
    }

    @Override
    public void showLoading(String title, String message) {
        // The dialog is indeterminate. A dialog still showing is dismissed first, so hideLoading
        // and changeLoadingMessage act on the only one.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this, title, message, true);
    }

    @Override
    public void hideLoading() {
        // The field is not cleared, so a later showLoading finds a dialog that is not showing and
        // simply replaces it.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void changeLoadingMessage(String message) {
        if(mProgressDialog != null)
            mProgressDialog.setMessage(message);
    }

    @Override
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            View view = getCurrentFocus();
            // With nothing focused, a null token is passed instead of a window token.
            inputManager.hideSoftInputFromWindow((view == null ? null : view.getWindowToken()), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void setRectangleTitle(String title) {
        mTxtTitleRectangle.setText(title);
    }

    @Override
    public void openHasFiberScreen(FiberCheckResponse fiberCheckResponse) {
        // Finishing this screen removes it from the back stack, so pressing back on the result
        // screen does not return to the CEP entry.
        startActivity(OiFiberCheckResultActivity.intent(getContext(), fiberCheckResponse));
        finish();
    }

    @Override
    public void openNoFiberScreen() {
        Context context = getContext();
        if (context == null)
            return;
        // Unlike openHasFiberScreen, this screen is not finished, so back from the no-fiber screen
        // returns here for another code.
        startActivity(ProductNotFoundActivity.intent(context));
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        oiFiberCepPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Views are unbound before the presenter is told, so the presenter must not touch views
        // from its onDestroy.
        unbinder.unbind();
        oiFiberCepPresenter.onDestroy();
    }

    @Override
    public Context getContext() {
        // The activity itself serves as the context, so this never returns null.
        return this;
    }

}
