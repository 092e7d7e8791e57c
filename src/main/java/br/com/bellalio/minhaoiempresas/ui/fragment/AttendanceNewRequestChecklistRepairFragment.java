/*
 * Fragment for a repair request that sends the user through a checklist web page before the
 * default form. onCreate turns the arguments into a presenter. The continue button logs an
 * analytics event and calls the presenter's onContinue. The presenter drives the view through
 * goToChecklist and showDefaultForm. The checklist activity's result either leaves this screen or
 * calls the presenter's openDefaultForm, and showDefaultForm then puts the default form in place
 * of this fragment.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestChecklistRepairPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestChecklistRepairView;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceNewRequestChecklistWebViewActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.Constants;

import butterknife.OnClick;

public class AttendanceNewRequestChecklistRepairFragment extends BaseFragment implements AttendanceNewRequestChecklistRepairView {
    /**
     * Built in onCreate from the arguments; the view methods and lifecycle forwarders below rely
     * on it.
     */
    private AttendanceNewRequestChecklistRepairPresenter mPresenter;

    /**
     * Writes the request type, product and motive under the keys that onCreate reads back.
     */
    public static Fragment newInstance(Channel.Type type, String productSelected, Motive motive){
        AttendanceNewRequestChecklistRepairFragment fragment = new AttendanceNewRequestChecklistRepairFragment();
        Bundle params = new Bundle();
        params.putSerializable("PARAM_NEW_REQUEST_TYPE", type);
        params.putString("PARAM_PRODUCT_SELECTED", productSelected);
        params.putSerializable("PARAM_MOTIVE_SELECTED", motive);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These reads require a fragment built through newInstance; without arguments,
        // getArguments() is null.
        Channel.Type type = (Channel.Type) getArguments().getSerializable("PARAM_NEW_REQUEST_TYPE");
        String subProduct = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motive = (Motive) getArguments().getSerializable("PARAM_MOTIVE_SELECTED");
        // The fourth presenter argument is always true here.
        mPresenter = new AttendanceNewRequestChecklistRepairPresenter(type, subProduct, motive, true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before the presenter receives this view.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_new_request_checklist_repair);

        mPresenter.onCreate(this);

        return view;
    }

    @OnClick(R.id.attendance_new_request_checklist_repair_btn_continue)
    public void onContinue(){
        // The event is sent before the presenter is told to continue, so it is logged on every
        // tap.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_confirmar"));
        mPresenter.onContinue();
    }

    @Override
    public void goToChecklist(String checkListUrl) {
        // The checklist URL travels to the web view activity as the PARAM_URL_CHECKLIST extra.
        Intent intent = new Intent(getContext(), AttendanceNewRequestChecklistWebViewActivity.class);
        intent.putExtra("PARAM_URL_CHECKLIST", checkListUrl);
        // Request code NEW_REQUEST_CHECKLIST is the one onActivityResult checks.
        startActivityForResult(intent, Constants.RequestCodeActivity.NEW_REQUEST_CHECKLIST);
    }

    @Override
    public void showDefaultForm(Channel.Type type, String productSelected, Motive motive) {
        // The template screen is always DEFAULT here, whatever the fragment was created with.
        Fragment fragment = AttendanceNewRequestDefaultFragment.newInstance(type, Motive.TemplateScreen.DEFAULT, productSelected, motive);
        // The default form replaces this fragment in the activity's content container; without
        // addToBackStack, going back does not return to this fragment.
        getActivity().getSupportFragmentManager().beginTransaction()
                                                 .replace(R.id.attendance_new_request_container_content, fragment)
                                                 .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are left to super and otherwise ignored.
        super.onActivityResult(requestCode, resultCode, data);

        // Checklist screen result: 1000 leaves this screen, 1001 opens the default form
        if(requestCode == Constants.RequestCodeActivity.NEW_REQUEST_CHECKLIST){
            // Any other result code, including a plain cancel, changes nothing on this screen.
            if(resultCode == Constants.ResultCodeActivity.NEW_REQUEST_CHECKLIST_BACK_TO_LIST){
                getActivity().onBackPressed();
            } else if (resultCode == Constants.ResultCodeActivity.NEW_REQUEST_CHECKLIST_OPEN_REQUEST){
                mPresenter.openDefaultForm();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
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
