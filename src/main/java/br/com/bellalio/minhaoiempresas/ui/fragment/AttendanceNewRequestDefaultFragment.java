/*
 * Shows the default new-request form and hands its logic to AttendanceNewRequestDefaultPresenter,
 * with this fragment acting as the presenter's view. newInstance packs the request type, template
 * screen, product and motive into arguments, and onCreate reads them back to build the presenter.
 * The spinners send analytics events labelled with the request type. The confirm button collects
 * the text fields and the plan and period selections and passes them to presenter.addNewRequest.
 * Each lifecycle callback runs the superclass first and then forwards to the presenter.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Channel;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestDefaultPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestDefaultView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.utils.DialogNewRequestUtils;
import br.com.bellalio.minhaoiempresas.ui.widget.MultiSelectionSpinner;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import java.util.List;

public class AttendanceNewRequestDefaultFragment extends BaseFragment implements AttendanceNewRequestDefaultView {

    @BindView(R.id.attendance_new_request_spn_ddd)
    protected Spinner mSpnDdd;

    @BindView(R.id.attendance_new_request_spn_number)
    protected MultiSelectionSpinner mMspnNumber;

    @BindView(R.id.attendance_new_request_mspn_periods)
    protected MultiSelectionSpinner mMspnPeriods;

    @BindView(R.id.attendance_new_request_edt_description)
    protected EditText mEdtDescription;

    @BindView(R.id.attendance_new_request_edt_contact_name)
    protected EditText mEdtContactName;

    @BindView(R.id.attendance_new_request_edt_contact_phone)
    protected EditText mEdtContactPhone;

    /**
     * Created in onCreate, so no other method here may run before onCreate; analytics code reads
     * its mNewRequestType field directly.
     */
    private AttendanceNewRequestDefaultPresenter mPresenter;

    /**
     * The bundle keys must match those read in onCreate. Any argument may be null, and a null
     * request type makes every analytics method skip its event.
     */
    public static Fragment newInstance(Channel.Type newRequestType, Motive.TemplateScreen selectedScreen, String selectedProduct, Motive selectedMotive) {
        Fragment fragment = new AttendanceNewRequestDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_NEW_REQUEST_TYPE", newRequestType);
        bundle.putSerializable("PARAM_TEMPLATE_SCREEN", selectedScreen);
        bundle.putString("PARAM_PRODUCT_SELECTED", selectedProduct);
        bundle.putSerializable("PARAM_MOTIVE_SELECTED", selectedMotive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment came from newInstance: without arguments, getArguments() is null
        // and these reads throw.
        Channel.Type newRequestType = (Channel.Type) getArguments().getSerializable("PARAM_NEW_REQUEST_TYPE");
        Motive.TemplateScreen selectedScreen = (Motive.TemplateScreen) getArguments().getSerializable("PARAM_TEMPLATE_SCREEN");
        String selectedProduct = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive selectedMotive = (Motive) getArguments().getSerializable("PARAM_MOTIVE_SELECTED");

        mPresenter = new AttendanceNewRequestDefaultPresenter(newRequestType, selectedScreen, selectedProduct, selectedMotive);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout before mPresenter.onCreate receives this view, so its
        // setup is done before the presenter can call back into the view.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_new_request_default);
        mPresenter.onCreate(this);
        return view;
    }

    @Override
    public void initializeListener() {
        mEdtContactPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mEdtContactPhone));
    }

    @Override
    public void setContactName(String contactName) {
        mEdtContactName.setText(contactName);
    }

    @Override
    public void loadDdds(String[] ddds) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, ddds);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        // The DDD spinner gets this wrapper, not the plain adapter, so positions passed to
        // onDddSelected index the wrapper rather than ddds directly.
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter,
                R.layout.component_spinner_attendance_new_request, getString(R.string.attendance_new_request_hint_ddd), getContext());
        mSpnDdd.setAdapter(nothingSelectedSpinnerAdapter);
    }

    @Override
    public void loadPlans(Plan[] plans) {
        mMspnNumber.setItems(plans, getString(R.string.attendance_new_request_hint_number));
        mMspnNumber.setMultiSelectionListener(new MultiSelectionSpinner.MultiSelectionOnClickListener() {
            @Override
            public void didFinish(String selectedText) {

                // A null selection text returns early and sends no event.
                if(selectedText == null){
                    return;
                }

                if (mPresenter.mNewRequestType != null) {

                    // The number text is appended unformatted, unlike the DDD in onDddSelected.
                    // For a formatted type value "x" and text "1234", the label is
                    // "clicou_drp-x-numero-1234".
                    String event = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getValue()) + "-numero-" + selectedText;
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(event));

                }

            }
        });
    }

    @Override
    public void showMultiPeriods() {
        mMspnPeriods.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMultiPeriods(Period[] periods) {
        mMspnPeriods.setItems(periods, getString(R.string.attendance_new_request_hint_period));
    }

    @OnTouch(R.id.attendance_new_request_spn_ddd)
    public boolean onDddTouched(MotionEvent event){


        // Only ACTION_UP sends an event, so one tap logs once instead of once for each down and
        // move event.
        if(event.getAction() == MotionEvent.ACTION_UP){

            if (mPresenter.mNewRequestType != null) {

                String eventLabel = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getValue()) + "-ddd";
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(eventLabel));

            }

        }

        // Returning false leaves the touch unconsumed, so the spinner still handles it and opens
        // its dropdown.
        return false;

    }

    /**
     * Called by the view binding's item-selected listener with the wrapper position. The presenter
     * is told even when the item is null; the event needs both a request type and a non-null DDD.
     */
    public void onDddSelected(int position) {

        // The item comes from the wrapper adapter set in loadDdds, so it can be null.
        String ddd = (String)mSpnDdd.getAdapter().getItem(position);

        mPresenter.onDddSelected(ddd);

        if (mPresenter.mNewRequestType != null && ddd != null) {

            String event = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getValue()) + "-ddd-" + AnalyticsUtils.format(ddd);
            AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(event));

        }

    }

    @OnTouch(R.id.attendance_new_request_spn_number)
    public boolean onNumberTouched(MotionEvent event){


        // Same pattern as onDddTouched: log on release only and never consume the touch.
        if(event.getAction() == MotionEvent.ACTION_UP){

            if (mPresenter.mNewRequestType != null) {

                String eventLabel = "clicou_drp-" + AnalyticsUtils.format(mPresenter.mNewRequestType.getValue()) + "-numero";
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(eventLabel));

            }

        }

        return false;

    }

    @Override
    public void showSuccessMessage(String title, String message) {
        // The screen tracker is sent before the dialog, so it is recorded whether or not the
        // dialog shows.
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Atendimento - Confirmar Solicita\u00e7\u00e3o");
        DialogNewRequestUtils.showSuccessMessage(getActivity(), mContainer, title, message);
    }

    @Override
    public void showErrorMessage(String title, String message) {
        DialogNewRequestUtils.showErrorMessage(getActivity(), mContainer, title, message);
    }

    @OnClick(R.id.attendance_new_request_btn_confirm)
    public void onConfirm() {

        // Both events are sent before the form check, so they are recorded even when confirmation
        // goes no further.
        String eventLabel = "clicou_btn_confirmar";
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(eventLabel));

        eventLabel = "preencheu_txt_descricao";
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "atendimento_nova\u2010solicitacao", AnalyticsUtils.LabelWithUf(eventLabel));

        if (!isValidForm()) {
            return;
        }

        GUIUtils.hideKeyboard(getActivity());

        // The fields are read as typed; the phone text holds whatever ApplyMaskPhoneWatcher left
        // in the field.
        String description = mEdtDescription.getText().toString();
        String contactName = mEdtContactName.getText().toString();
        String contactPhone = mEdtContactPhone.getText().toString();
        // Raw Lists from MultiSelectionSpinner are passed on unchanged to the presenter.
        List selectedPlans = mMspnNumber.getSelectedItems();
        List selectedPeriods = mMspnPeriods.getSelectedItems();

        mPresenter.addNewRequest(description, contactName, contactPhone, selectedPlans, selectedPeriods);
    }

    /**
     * Lifecycle calls run the framework superclass first and then notify the presenter.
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

    private boolean isValidForm() {
        return true;
    }
}
