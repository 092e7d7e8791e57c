/*
 * Collects a billing-address change request (the lines to change, an address, a description and
 * contact details) and hands it to an AttendanceNewRequestChangeAddressPresenter. newInstance
 * packs the template screen, product and motive into arguments. onCreate unpacks them to build the
 * presenter, and onCreateView attaches this fragment as its view. The view callbacks install the
 * code-field listeners, fill the ddd spinner and the line selector, preset the contact name, fill
 * the address fields after a lookup, and show success or error dialogs. The send button gathers
 * the text of every field and passes it on in one call.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestChangeAddressPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.AttendanceNewRequestChangeAddressView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener;
import br.com.bellalio.minhaoiempresas.ui.utils.DialogNewRequestUtils;
import br.com.bellalio.minhaoiempresas.ui.widget.MultiSelectionSpinner;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

public class AttendanceNewRequestChangeAddressFragment extends BaseFragment implements AttendanceNewRequestChangeAddressView {
    private AttendanceNewRequestChangeAddressPresenter mPresenter;

    @BindView(R.id.attendance_new_request_change_address_spn_ddd)
    protected Spinner mSpnDdd;

    @BindView(R.id.attendance_new_request_change_address_edt_complement)
    protected EditText mEdtComplement;

    @BindView(R.id.attendance_new_request_change_address_edt_cep)
    protected EditText mEdtCep;

    @BindView(R.id.attendance_new_request_change_address_edt_street)
    protected EditText mEdtStreet;

    @BindView(R.id.attendance_new_request_change_address_edt_neighborhood)
    protected EditText mEdtNeighborhood;

    @BindView(R.id.attendance_new_request_change_address_edt_city)
    protected EditText mEdtCity;

    @BindView(R.id.attendance_new_request_change_address_edt_state)
    protected EditText mEdtState;

    @BindView(R.id.attendance_new_request_change_address_edt_number)
    protected EditText mEdtNumber;

    @BindView(R.id.attendance_new_request_change_address_spn_number)
    protected MultiSelectionSpinner mMspnNumber;

    @BindView(R.id.attendance_new_request_change_address_edt_contact_name)
    protected EditText mEdtContactName;

    @BindView(R.id.attendance_new_request_change_address_edt_contact_phone)
    protected EditText mEdtContactPhone;

    @BindView(R.id.attendance_new_request_change_address_edt_description)
    protected EditText mEdtDescription;

    /**
     * The arguments are required: onCreate reads them with no null check, so the fragment must be
     * created through this method.
     */
    public static Fragment newInstance(Motive.TemplateScreen templateScreen, String product, Motive motive) {
        AttendanceNewRequestChangeAddressFragment f = new AttendanceNewRequestChangeAddressFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("PARAM_TEMPLATE_SCREEN", templateScreen);
        arguments.putString("PARAM_PRODUCT_SELECTED", product);
        arguments.putSerializable("PARAM_MOTIVE_SELECTED", motive);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Values are read back under the same keys newInstance used. A missing key yields null,
        // and the presenter receives that null.
        Motive.TemplateScreen templateScreen = (Motive.TemplateScreen) this.getArguments().getSerializable("PARAM_TEMPLATE_SCREEN");
        String product = this.getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motive = (Motive) this.getArguments().getSerializable("PARAM_MOTIVE_SELECTED");
        this.mPresenter = new AttendanceNewRequestChangeAddressPresenter(templateScreen, product, motive);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout.fragement_attendance_new_request_change_address);
        this.mPresenter.onCreate(this);

        return view;
    }

    @Override
    public void initializeListener() {
        // The mask pattern has five placeholders, a dash, then three more, and it is applied to
        // the code field as the text changes.
        this.mEdtCep.addTextChangedListener(new MaskEditTextChangedListener("#####-###", this.mEdtCep));

        // The lookup runs when the code field loses focus, not on each keystroke, so the whole
        // masked text, such as 12345-678, goes to the presenter at once.
        this.mEdtCep.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    mPresenter.onRetrieveAddress(mEdtCep.getText().toString());
                }
            }
        });

        // AllCaps upper-cases typed letters and LengthFilter(2) limits the length, so typing sp
        // gives SP and a third letter is rejected.
        this.mEdtState.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(2)});
    }

    @Override
    public void setContactName(String contact) {
        this.mEdtContactName.setText(contact);
    }

    @Override
    public void loadDdds(String[] ddds) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.getContext(), R.layout.component_spinner_attendance_new_request, ddds);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
        // Wraps the plain adapter and passes it the ddd hint text and row layout. The spinner then
        // reports positions against this wrapping adapter.
        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(adapter, R.layout.component_spinner_attendance_new_request, this.getString(R.string.attendance_new_request_hint_ddd), this.getContext());
        this.mSpnDdd.setAdapter(nothingSelectedSpinnerAdapter);
    }

    @Override
    public void loadPlans(Plan[] plans) {
        // Plans become the selectable items, shown with the number hint. onConfirmPressed reads
        // the chosen ones back through getSelectedItems.
        this.mMspnNumber.setItems(plans, this.getString(R.string.attendance_new_request_hint_number));
    }

    @Override
    public void loadAddress(Address address) {
        // Only street, city, neighborhood and state come from the lookup. Number and complement
        // are left for the user.
        this.mEdtStreet.setText(address.getStreet());
        this.mEdtCity.setText(address.getCity());
        this.mEdtNeighborhood.setText(address.getNeighborhood());
        this.mEdtState.setText(address.getUf());

        // The number field is made focusable first so that requestFocus can move the cursor there.
        this.mEdtNumber.setFocusable(true);
        this.mEdtNumber.requestFocus();
    }

    public void onDddSelected(int position) {
        // Reads through the spinner's current adapter, so the position is resolved by the wrapper
        // set in loadDdds rather than by the raw ddd array.
        String selected = (String) this.mSpnDdd.getAdapter().getItem(position);
        this.mPresenter.onDddSelected(selected);
    }

    @Override
    public void showSuccessMessage(String title, String message) {
        // Both dialogs are shown with the activity and the base fragment's container view.
        DialogNewRequestUtils.showSuccessMessage(this.getActivity(), this.mContainer, title, message);
    }

    @Override
    public void showErrorMessage(String title, String message) {
        DialogNewRequestUtils.showErrorMessage(this.getActivity(), this.mContainer, title, message);
    }

    @OnClick(R.id.base_new_request_btn_send)
    public void onConfirmPressed() {
        GUIUtils.hideKeyboard(this.getActivity());

        // No field is checked here. Empty fields are passed on as empty strings, and an empty
        // selection as whatever list the spinner returns.
        List<Plan> lines = this.mMspnNumber.getSelectedItems();
        String zipCode = this.mEdtCep.getText().toString();
        String street = this.mEdtStreet.getText().toString();
        String number = this.mEdtNumber.getText().toString();
        String complement = this.mEdtComplement.getText().toString();
        String neighborhood = this.mEdtNeighborhood.getText().toString();
        String city = this.mEdtCity.getText().toString();
        String state = this.mEdtState.getText().toString();
        // The constructor takes street, neighborhood, code, state, city, number, complement, which
        // is a different order from the one the fields are read in.
        Address address = new Address(street, neighborhood, zipCode, state, city, number, complement);
        String description = this.mEdtDescription.getText().toString();
        String contactName = this.mEdtContactName.getText().toString();
        String contactPhone = this.mEdtContactPhone.getText().toString();
        this.mPresenter.changeBillingAddress(lines, address, description, contactName, contactPhone);
    }
}
