/*
 * Asks for a phone number that a validation code is requested for. The presenter is created in
 * onCreate, receives this fragment as its LoginPhoneView in onCreateView, and is driven by
 * onStart, onStop and onDestroy. It calls back to install the text listeners, set titles, hide the
 * keyboard and show messages. It moves on through showFiberCheckForm or showValidationCode, which
 * swap in the next screen via mOnMainFragmentNeedChangeListener. The continue button hands the
 * typed number to the presenter.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.mvp.presenter.LoginPhonePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.LoginPhoneView;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.ValidatorUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Get validation code from your number
 */
public class LoginPhoneFragment extends BaseFragment implements LoginPhoneView {

    @BindView(R.id.login_confirm_phone_edt_phone)
    protected EditText mPhone;

    @BindView(R.id.login_confirm_phone_btn_continue)
    protected Button mBtnContinue;

    @BindView(R.id.component_txt_title_in_rectangle)
    protected TextView mTitleNameWithCnpj;

    private LoginPhonePresenter mPresenter;

    public static Fragment newInstance() {
        return new LoginPhoneFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen view is tracked once per fragment creation, before the presenter exists.
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - Identifica\u00e7\u00e3o - Terminal");
        mPresenter = new LoginPhonePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater,
                container,
                savedInstanceState,
                R.layout.fragment_login_phone);

        mPresenter.onCreate(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void initializeListeners() {
        // The mask watcher is added first, and TextView calls watchers in the order they were
        // added, so on each edit the mask runs before validation.
        mPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mPhone));
        mPhone.addTextChangedListener(new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
            @Override
            public boolean validateOk() {
                // The analytics event is sent every time this callback finds a valid phone, not
                // only the first time.
                if (ValidatorUtils.isValidPhone(mPhone.getText().toString())) {
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_identificacao", AnalyticsUtils.LabelWithUf("preencheu_txt_msisdn"));
                    return true;
                }

                return false;
            }
        }, mBtnContinue));
    }

    @Override
    public void hideKeyboard() {
        GUIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void showMessageSuccess(final String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setToolbarTitle(final String title) {
        // Sets the activity's title rather than a view inside this fragment.
        getActivity().setTitle(title);
    }

    @OnClick(R.id.login_confirm_phone_btn_continue)
    public void requestCode() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_identificacao", AnalyticsUtils.LabelWithUf("clicou_btn_ddd-numero-oi_continuar"));
        // The number is passed exactly as shown in the field, including any characters the mask
        // inserted.
        mPresenter.requestCode(mPhone.getText().toString());
    }

    @Override
    public void showFiberCheckForm() {
        mOnMainFragmentNeedChangeListener.replaceMainFragment(LoginFiberCheckFragment.newInstance());
    }

    @Override
    public void showValidationCode(boolean sendSMS) {
        // sendSMS is handed on unchanged to the validation code screen.
        mOnMainFragmentNeedChangeListener.replaceMainFragment(LoginPhoneValidationCodeFragment.newInstance(sendSMS));
    }

    @Override
    public void setTitleNameWithCnpj(String titleName) {
        mTitleNameWithCnpj.setText(titleName);
    }

    @Override
    public void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

}
