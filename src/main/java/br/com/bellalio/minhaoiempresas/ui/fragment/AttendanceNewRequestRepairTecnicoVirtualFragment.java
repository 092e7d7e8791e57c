/*
 * Shows a repair request step with a DDD spinner, a number spinner, a confirm area and a continue
 * button, and hands every decision to AttendanceNewRequestRepairTecnicoVirtualPresenter. The
 * fragment is built through newInstance. onCreate turns the argument bundle into the presenter,
 * and onCreateView passes the fragment to the presenter, which then drives it through loadDdds,
 * loadPlans and the show/hide methods. Spinner selections arrive through the view binding as
 * positions and are turned into strings for the presenter. When the user confirms, the presenter
 * calls back goToTecnicoVirtual to open the external app. The lifecycle callbacks are forwarded to
 * the presenter after super runs.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestRepairTecnicoVirtualPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestRepairTecnicoVirtualView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class AttendanceNewRequestRepairTecnicoVirtualFragment extends BaseFragment implements AttendanceNewRequestRepairTecnicoVirtualView {

    /**
     * These keys are shared by newInstance, which writes the bundle, and onCreate, which reads it.
     */
    public static final String PARAM_NEW_REQUEST_TYPE = "PARAM_NEW_REQUEST_TYPE";
    public static final String PARAM_PRODUCT_SELECTED = "PARAM_PRODUCT_SELECTED";
    public static final String PARAM_MOTIVE_SELECTED = "PARAM_MOTIVE_SELECTED";
    /**
     * Created in onCreate and null before it, so every later callback depends on onCreate having
     * run first.
     */
    private AttendanceNewRequestRepairTecnicoVirtualPresenter mPresenter;
    @BindView(R.id.attendance_new_request_repair_tecnico_virtual_spn_ddd)
    protected Spinner mSpnDdd;
    @BindView(R.id.attendance_new_request_repair_tecnico_virtual_spn_number)
    protected Spinner mSpnNumber;
    @BindView(R.id.attendance_new_request_repair_tecnico_virtual_confirm_layout)
    protected LinearLayout confirmLayout;

    /**
     * Values placed in the arguments Bundle survive when the system recreates the fragment, which
     * constructor parameters would not.
     */
    public static Fragment newInstance(Channel.Type typeRequest, String productSelected, Motive motiveSelected) {
        AttendanceNewRequestRepairTecnicoVirtualFragment fragment = new AttendanceNewRequestRepairTecnicoVirtualFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_NEW_REQUEST_TYPE, typeRequest);
        args.putString(PARAM_PRODUCT_SELECTED, productSelected);
        args.putSerializable(PARAM_MOTIVE_SELECTED, motiveSelected);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so an instance not built through
        // newInstance throws here.
        Channel.Type typeRequest = (Channel.Type) getArguments().getSerializable(PARAM_NEW_REQUEST_TYPE);
        String productSelected = getArguments().getString(PARAM_PRODUCT_SELECTED);
        Motive motiveSelected = (Motive) getArguments().getSerializable(PARAM_MOTIVE_SELECTED);
        mPresenter = new AttendanceNewRequestRepairTecnicoVirtualPresenter(typeRequest, productSelected, motiveSelected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is told about the view only after inflation and binding, so the calls it
        // makes back into the fragment find the spinners present.
        View rootView = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_attendance_new_request_repair_tecnico_virtual);
        mPresenter.onCreate(this);
        return rootView;
    }

    @Override
    public void loadDdds(String[] ddds) {
        // The item and drop-down layouts differ. The list is wrapped in
        // NothingSelectedSpinnerAdapter with the DDD hint text, so the spinner shows the hint
        // before any choice.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.component_spinner_attendance_new_request, ddds);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        SpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(adapter,
                R.layout.component_spinner_attendance_new_request,
                getString(R.string.attendance_new_request_hint_ddd), getContext());
        mSpnDdd.setAdapter(spinnerAdapter);
    }

    @Override
    public void loadPlans(String[] plans) {
        // A null list becomes an empty adapter that still carries the number hint. Any earlier
        // plan list is replaced instead of staying visible.
        if (plans == null) {
            String[] emptyArray = {};
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.component_spinner_attendance_new_request, emptyArray);
            SpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(adapter,
                    R.layout.component_spinner_attendance_new_request,
                    getString(R.string.attendance_new_request_hint_number), getContext());

            mSpnNumber.setAdapter(spinnerAdapter);
        } else {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.component_spinner_attendance_new_request, plans);
            adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
            SpinnerAdapter spinnerAdapter = new NothingSelectedSpinnerAdapter(adapter,
                    R.layout.component_spinner_attendance_new_request,
                    getString(R.string.attendance_new_request_hint_number), getContext());
            mSpnNumber.setAdapter(spinnerAdapter);
        }
    }

    @Override
    public void showDddAndNumber() {
        mSpnDdd.setVisibility(View.VISIBLE);
        mSpnNumber.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDddAndNumber() {
        mSpnDdd.setVisibility(View.GONE);
        mSpnNumber.setVisibility(View.GONE);
    }

    @Override
    public void showConfirmLayout() {
        confirmLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideConfirmLayout() {
        confirmLayout.setVisibility(View.GONE);
    }

    public void onDddSelected(int position) {
        // AdapterView.INVALID_POSITION (-1) means there is no real row, so nothing reaches the
        // presenter.
        if (position == AdapterView.INVALID_POSITION)
            return;

        // getItem runs on the spinner's current adapter, which is the hint wrapper, so the
        // position is read in that wrapper's index space and the result is cast to String.
        String itemSelected = (String) mSpnDdd.getAdapter().getItem(position);
        mPresenter.onDddSelected(itemSelected);
    }

    public void onNumberSelected(int position) {
        if (position == AdapterView.INVALID_POSITION)
            return;

        String itemSelected = (String) mSpnNumber.getAdapter().getItem(position);
        // A chosen number is passed to the presenter as a plan through onPlanSelected.
        mPresenter.onPlanSelected(itemSelected);
    }

    @OnClick(R.id.attendance_new_request_repair_tecnico_virtual_btn_continue)
    public void onContinue() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf("clicou_btn_confirmar"));
        mPresenter.onContinue();
    }

    @Override
    public void goToTecnicoVirtual(String msisdn, String cnpj) {
        // The fragment's host activity is typed as Context, which is enough for startActivity.
        final Context activity = getActivity();

        try {
            final String uri = "tecnicovirtual://home/" + msisdn + "/" + cnpj;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
            // Logged as true only when startActivity returns without throwing, meaning some
            // activity accepted the deep link.
            mPresenter.logTecnicoVirtualEvent(msisdn, true);
        } catch (Exception er) {
            // When the deep link cannot be started, the next attempt opens the app's listing
            // through the market: scheme, and the event is logged as false.
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final String appName = "br.com.oi.tecnicovirtual";
                intent.setData(Uri.parse("market://details?id=" + appName));
                activity.startActivity(intent);
                mPresenter.logTecnicoVirtualEvent(msisdn, false);
            } catch (Exception er1) {
                // The last fallback opens the same listing as an https store page. An exception
                // thrown here is not caught and propagates to the caller.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final String appName = "br.com.oi.tecnicovirtual";
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appName));
                activity.startActivity(intent);
                mPresenter.logTecnicoVirtualEvent(msisdn, false);
            }
        }
    }

    /**
     * Each lifecycle callback calls super first and then forwards to the presenter, so the
     * presenter follows the fragment's own state.
     */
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
