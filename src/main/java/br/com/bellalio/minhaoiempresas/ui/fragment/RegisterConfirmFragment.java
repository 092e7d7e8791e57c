/*
 * Shows the screen where the user confirms registration by e-mail, with the presenter deciding
 * what happens. The presenter is created in onCreate and attached in onCreateView once the root
 * view exists. After that it can call back setupEmail to fill the e-mail text, or goToHome to
 * leave the screen. onStart, onStop and onDestroy are passed on to the presenter after the base
 * class has handled each one.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.mvp.presenter.RegisterConfirmPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.RegisterConfirmView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * RegisterConfirmFragment
 * Fragmento utilizado para mostrar a tela de confirmação do e-mail
 */

public class RegisterConfirmFragment extends BaseFragment implements RegisterConfirmView {

    /**
     * The e-mail is shown in the title text of a shared rectangle component, not in a field of its
     * own.
     */
    @BindView(R.id.component_txt_title_in_rectangle)
    protected TextView mTxtEmail;

    private RegisterConfirmPresenter mPresenter;

    public static Fragment newInstance() {
        return new RegisterConfirmFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getActivity() is non-null here because onCreate runs while the fragment is attached.
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Cadastro - Confirmação Cadastro");

        mPresenter = new RegisterConfirmPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_register_confirm);

        // Attaching happens after the base class builds the root view, so presenter callbacks that
        // write to mTxtEmail have a view to write into.
        mPresenter.onCreate(this);

        return rootView;
    }

    /**
     * Goes back by replacing the main fragment through the listener inherited from the base class,
     * so a new registration fragment is created instead of reusing an old one.
     */
    @OnClick(R.id.register_confirm_txt_back_to_register)
    public void backToRegister() {
        // Redireciona para a tela de cadastro
        mOnMainFragmentNeedChangeListener.replaceMainFragment(RegisterFragment.newInstance(false));
    }

    @OnClick(R.id.register_confirm_complete_register)
    public void checkRegister() {
        // The event is logged before the presenter call, so every tap is counted whatever the
        // check returns.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "cadastro_confirmacao", AnalyticsUtils.LabelWithUf("clicou_btn_concluir-cadastro"));

        mPresenter.checkRegister();
    }

    /*
    * VIEW METHODS
     */
    @Override
    public void setupEmail(String email) {
        mTxtEmail.setText(email);
    }

    @Override
    public void goToHome() {
        ActivityActionsUtils.startHomeActivity(getContext());
    }

    /*
    * BASE FRAGMENT METHODS
     */
    @Override
    public void onStart() {
        super.onStart();
        // The presenter is told about the lifecycle change only after super has handled it.
        mPresenter.onStart();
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
