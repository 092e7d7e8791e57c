/*
 * Form fragment that collects a DDD, one or more plans, a due date, a description and contact
 * details, and hands them to a presenter. onCreate reads the template screen, product and motive
 * from the arguments and builds the presenter. onCreateView inflates the layout and passes this
 * fragment to the presenter's onCreate; from then on the presenter fills the spinners and fields
 * through the view methods. The lifecycle callbacks are forwarded to the presenter. The confirm
 * button reads the current entries and passes them to the presenter's onConfirm. Dialogs appear
 * when showSuccessMessage or showErrorMessage is called.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestChangeDueDatePresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestChangeDueDateView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.ApplyMaskPhoneWatcher;
import br.com.bellalio.minhaoiempresas.ui.utils.DialogNewRequestUtils;
import br.com.bellalio.minhaoiempresas.ui.widget.MultiSelectionSpinner;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

public class AttendanceNewRequestChangeDueDateFragment extends BaseFragment implements AttendanceNewRequestChangeDueDateView {
    /**
     * These fields are assigned by AttendanceNewRequestChangeDueDateFragment_ViewBinding and set
     * back to null by its unbind, so they can only be used while the view is bound.
     */
    @BindView(R.id.attendance_new_request_change_due_date_spn_ddd)
    protected Spinner mSpnDdd;

    @BindView(R.id.attendance_new_request_change_due_date_spn_due_date)
    protected Spinner mSpnDueDate;

    @BindView(R.id.attendance_new_request_change_due_date_spn_number)
    protected MultiSelectionSpinner mMspnNumber;

    @BindView(R.id.attendance_new_request_change_due_date_edt_description)
    protected EditText mEdtDescription;

    @BindView(R.id.attendance_new_request_change_due_date_edt_contact_name)
    protected EditText mEdtContactName;

    @BindView(R.id.attendance_new_request_change_due_date_edt_contact_phone)
    protected EditText mEdtContactPhone;

    /**
     * Created in onCreate, before onCreateView, so it exists for every forwarding call below.
     */
    private AttendanceNewRequestChangeDueDatePresenter mPresenter;

    /**
     * Stores the three inputs in the argument bundle under the keys onCreate reads back; Android
     * keeps a fragment's arguments when it recreates the fragment.
     */
    public static Fragment newInstance(Motive.TemplateScreen templateScreen, String subProduct, Motive motive){
        AttendanceNewRequestChangeDueDateFragment fragment = new AttendanceNewRequestChangeDueDateFragment();
        Bundle params = new Bundle();
        params.putSerializable("PARAM_TEMPLATE_SCREEN", templateScreen);
        params.putString("PARAM_PRODUCT_SELECTED", subProduct);
        params.putSerializable("PARAM_MOTIVE_SELECTED", motive);
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance: the keys must match, and a
        // fragment without arguments gets null from getArguments().
        Motive.TemplateScreen templateScreen = (Motive.TemplateScreen) getArguments().getSerializable("PARAM_TEMPLATE_SCREEN");
        String subProduct = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motive = (Motive) getArguments().getSerializable("PARAM_MOTIVE_SELECTED");
        mPresenter = new AttendanceNewRequestChangeDueDatePresenter(templateScreen, subProduct, motive);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated before mPresenter.onCreate(this), so any view method the
        // presenter calls from there finds the layout already created.
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_new_request_change_due_date);

        mPresenter.onCreate(this);

        return view;
    }

    @Override
    public void initializeListener() {
        // The contact phone field gets an ApplyMaskPhoneWatcher, which is handed the same EditText
        // it listens to.
        mEdtContactPhone.addTextChangedListener(new ApplyMaskPhoneWatcher(mEdtContactPhone));
    }

    @Override
    public void setContactName(String contactName) {
        mEdtContactName.setText(contactName);
    }

    @Override
    public void loadDdds(String[] ddds) {
        // The closed spinner and its drop-down rows use different layouts; the adapter is then
        // wrapped in NothingSelectedSpinnerAdapter together with the DDD hint string.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, ddds);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);

        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(
                adapter,
                R.layout.component_spinner_attendance_new_request,
                getString(R.string.attendance_new_request_hint_ddd),
                getContext());

        mSpnDdd.setAdapter(nothingSelectedSpinnerAdapter);
    }

    @Override
    public void loadPlans(Plan[] plans) {
        // Plans go to the multi-selection spinner, so several can be chosen; onConfirm reads them
        // back as a List<Plan>.
        mMspnNumber.setItems(plans, getString(R.string.attendance_new_request_hint_number));
    }

    @Override
    public void loadPossibleDueDates(String[] possibleDueDates) {
        // Built the same way as the DDD spinner in loadDdds, with the due-date hint string.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.component_spinner_attendance_new_request, possibleDueDates);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);

        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(
                adapter,
                R.layout.component_spinner_attendance_new_request,
                getString(R.string.attendance_new_request_hint_due_dates),
                getContext());

        mSpnDueDate.setAdapter(nothingSelectedSpinnerAdapter);
    }

    /**
     * Called from the binding's item-selected listener with a position. The item is read from
     * mSpnDdd's current adapter, which is the wrapper set in loadDdds, so the position counts in
     * that adapter's terms.
     */
    public void onDddSelected(int position){
        String ddd = (String) mSpnDdd.getAdapter().getItem(position);

        mPresenter.onDddSelected(ddd);
    }

    @OnClick(R.id.attendance_new_request_change_due_date_btn_confirm)
    public void onConfirm(){
        // When isValidForm returns false, confirm stops here and shows no message.
        if(!isValidForm()){
            return;
        }

        // The keyboard is hidden before the values are read and passed on.
        GUIUtils.hideKeyboard(getActivity());

        List<Plan> plans = mMspnNumber.getSelectedItems();
        // The due date is cast straight from the spinner's selected item, so that item must be a
        // String.
        String dueDateSelected = (String) mSpnDueDate.getSelectedItem();
        String description = mEdtDescription.getText().toString();
        String contactName =  mEdtContactName.getText().toString();
        String contactPhone = mEdtContactPhone.getText().toString();

        // The argument order differs from the field order: plans, description, due date, contact
        // name, then contact phone.
        mPresenter.onConfirm(plans, description, dueDateSelected, contactName, contactPhone);
    }

    private boolean isValidForm() {
        return true;
    }

    @Override
    public void showSuccessMessage(String title, String message) {
        // Both message methods delegate to DialogNewRequestUtils with the activity and the
        // inherited mContainer.
        DialogNewRequestUtils.showSuccessMessage(getActivity(), mContainer, title, message);
    }

    @Override
    public void showErrorMessage(String title, String message) {
        DialogNewRequestUtils.showErrorMessage(getActivity(), mContainer, title, message);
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
