/*
 * Shows a form with the two EditText fields mEdtOiTvAgreementNumber and mEdtDataPlanCircuitNumber,
 * inflated from fragment_login_confirm_not_phone. Both click handlers are tied to the same
 * continue button, and each tap calls them in turn.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Confirm user validation type non mobile phone
 */
public class LoginConfirmNotPhoneFragment extends BaseFragment {

    @BindView(R.id.login_confirm_edt_oi_tv_agreement_number)
    EditText mEdtOiTvAgreementNumber;

    @BindView(R.id.login_confirm_edt_data_plan_circuit_number)
    EditText mEdtDataPlanCircuitNumber;

    public static Fragment newInstance() {
        return new LoginConfirmNotPhoneFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_login_confirm_not_phone);
    }

    @OnClick(R.id.login_confirm_btn_oi_tv_continue)
    public void checkOiTvAgreementNumber() {

    }

    /**
     * Bound to the same button id as checkOiTvAgreementNumber; on each tap it runs right after
     * that method.
     */
    @OnClick(R.id.login_confirm_btn_oi_tv_continue)
    public void checkDataPlanCircuitNumber() {

    }

}
