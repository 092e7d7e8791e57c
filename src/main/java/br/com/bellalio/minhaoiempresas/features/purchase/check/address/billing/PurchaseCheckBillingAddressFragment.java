/*
 * Collects a billing address for the purchase cart tied to a document: the user types a CEP, and
 * once its last digit is in, the CEP goes to PurchaseCheckBillingAddressPresenter for lookup,
 * while updateAddress fills the street, neighbourhood, city, state, number and complement fields
 * from an Address. The presenter is built in onCreate, receives the fragment both in onCreate and
 * in onCreateView before the listeners are wired, and is told about start, resume and destroy.
 * Number edits, due-date choices and the finish button all forward to the presenter, and
 * onFinishButtonPressed ends the host activity with RESULT_OK. The due-date spinner is shown only
 * when the presenter allows it and is filled from the first purchase in the cart.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.ui.listener.MaskEditTextChangedListener;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;

public class PurchaseCheckBillingAddressFragment extends BaseFragment implements PurchaseCheckBillingAddressView {

    @BindView(R.id.attendance_new_request_change_address_edt_cep)
    protected EditText mBillingPostalCode;

    @BindView(R.id.attendance_new_request_change_address_edt_street)
    protected EditText mBillingStreet;

    @BindView(R.id.attendance_new_request_change_address_edt_number)
    protected EditText mBillingNumber;

    @BindView(R.id.attendance_new_request_change_address_edt_complement)
    protected EditText mBillingComplement;

    @BindView(R.id.attendance_new_request_change_address_edt_neighborhood)
    protected EditText mBillingNeighborhood;

    @BindView(R.id.attendance_new_request_change_address_edt_city)
    protected EditText mBillingCity;

    @BindView(R.id.attendance_new_request_change_address_edt_state)
    protected EditText mBillingState;

    @BindView(R.id.attendance_address_container)
    protected LinearLayout mInformationContainer;

    @BindView(R.id.attendance_new_request_change_instalation_duedate_container)
    protected LinearLayout mDueDateContainer;

    @BindView(R.id.attendance_new_request_change_instalation_address_spn_ddd)
    protected Spinner mDueDate;

    @BindView(R.id.purchase_check_additional_info_send_btn)
    protected Button mButton;

    /**
     * Created in onCreate, so it exists before onCreateView and before any listener that calls it.
     */
    private PurchaseCheckBillingAddressPresenter mPresenter;

    /**
     * Cart key read from the arguments; an empty string when none was given.
     */
    private String mDocument;

    /**
     * The document travels in the arguments bundle under the same key the activity uses, so it
     * survives fragment recreation.
     */
    public static Fragment newInstance(String document) {
        PurchaseCheckBillingAddressFragment fragment = new PurchaseCheckBillingAddressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        fragment.setArguments(bundle);
        return fragment;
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();

        // Must come before onCreateView, which calls into the presenter and into setListeners.
        mPresenter = new PurchaseCheckBillingAddressPresenter(mDocument);
        mPresenter.onCreate(this);
    }

    private void loadExtras() {
        Bundle bundle;
        if ((bundle = getArguments()) != null && bundle.containsKey("PARAM_DOCUMENT")) {
            mDocument = bundle.getString("PARAM_DOCUMENT");
        } else mDocument = "";
    }

    /**
     * Runs from onCreateView once the layout is in place, since it touches the bound views and
     * asks the presenter about the due-date container.
     */
    public void setListeners() {

        // The mask watcher is registered before the lookup watcher below, whose position check
        // assumes the "#####-###" layout.
        mBillingPostalCode.addTextChangedListener(new MaskEditTextChangedListener("#####-###", mBillingPostalCode));

        mBillingPostalCode.addTextChangedListener(new TextWatcher(){
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last digit of the masked CEP was typed
                if (count == 1 && start == 8){
                    // Index 8 is the ninth and last slot of "#####-###": typing 12345678 gives
                    // 12345-678, and the single character inserted at index 8 starts the lookup. A
                    // paste (count > 1) or a setText, which reports start 0, does not.
                    verifyCep(mBillingPostalCode.getText().toString());
                }
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        mBillingNumber.addTextChangedListener(new TextWatcher(){
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every edit, including the setText done by updateAddress, so the
                // presenter sees the number as it currently stands.
                mPresenter.onNumberTextChanged(mBillingNumber.getText().toString());
            }

            @Override public void afterTextChanged(Editable s) {
            }
        });

        // This requires the first purchase in the cart for mDocument to have an installation
        // address.
        if(mPresenter.showDueDatesContainer()) {
            mDueDateContainer.setVisibility(View.VISIBLE);

            // The spinner positions later handed to onDueDateSelected refer to this list as
            // wrapped by NothingSelectedSpinnerAdapter.
            ArrayAdapter<String> adapterDueDate = new ArrayAdapter<>(
                    getContext(), R.layout.component_spinner_attendance_new_request,
                    PurchaseCartUtils.getCart(mDocument).getPurchases().get(0)
                            .getInstalationAddress().getDuedates());
            adapterDueDate.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);
            NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapterDueDate = new NothingSelectedSpinnerAdapter(
                    adapterDueDate, R.layout.component_spinner_attendance_new_request, getString(R.string.purchase_select_duedate_hint), getContext());
            mDueDate.setAdapter(nothingSelectedSpinnerAdapterDueDate);

            mDueDate.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Logs only on ACTION_UP, so one tap yields one event instead of one per down
                    // and move event; returning false leaves the touch unconsumed so the spinner
                    // still opens.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP){
                        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                                AnalyticsUtils.LabelWithUf("clicou_drp_data-de-vencimento"));
                    }
                    return false;
                }
            });
            mDueDate.setOnItemSelectedListener(new Spinner.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Sends the number text as it stands at the moment of selection along with the
                    // position.
                    mPresenter.onDueDateSelected(position, mBillingNumber.getText().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Runs after the adapter and listener are attached, so any selection applied through
            // setDueDateSelection has items to choose from and reaches onItemSelected.
            mPresenter.setDueDateSelection();
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes no space in the layout.
            mDueDateContainer.setVisibility(View.GONE);
        }

        mButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // These four events are sent on every click, whether or not the fields were
                // filled.
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                        AnalyticsUtils.LabelWithUf("preencheu_txt_cep"));
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                        AnalyticsUtils.LabelWithUf("preencheu_txt_numero"));
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                        AnalyticsUtils.LabelWithUf("preencheu_txt_complemento"));
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                        AnalyticsUtils.LabelWithUf("clicou_btn_ok"));

                // The screen isn't closed here; closing happens in onFinishButtonPressed below.
                mPresenter.onFinishButtonPressed(mBillingNumber.getText().toString(), mBillingComplement.getText().toString());
                GUIUtils.hideKeyboard(getActivity());
            }
        });
    }

    @Override
    public void setDueDateSelection(int selection) {
        // When the position changes, setSelection fires the item-selected listener, which forwards
        // the choice to the presenter again.
        mDueDate.setSelection(selection);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_check_billing_address);

        // Gives the presenter the view after the layout is in place and before setListeners
        // queries it about the due-date container.
        mPresenter.onCreateView(this);

        setListeners();

        return mRootView;
    }

    @Override
    public void verifyCep(String cep) {
        // The keyboard closes as soon as the CEP is complete, before the lookup starts.
        GUIUtils.hideKeyboard(getActivity());

        mPresenter.verifyCep(cep);
    }

    @Override
    public void hideKeyboard() {
        GUIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onFinishButtonPressed() {
        // An empty intent: the caller learns only RESULT_OK through its requestCode, with no data
        // attached.
        Intent returnIntent = new Intent();
        getActivity().setResult(Activity.RESULT_OK, returnIntent);
        getActivity().finish();
    }

    @Override
    public void onNumberTextChanged(String number) {
        // Same path the number watcher in setListeners takes.
        mPresenter.onNumberTextChanged(number);
    }

    @Override
    public void onDueDateChange(String dueDate, int purchaseId, String number) {
        // The chosen date is appended to the label after AnalyticsUtils.format, so each date gets
        // its own event label.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                AnalyticsUtils.LabelWithUf("clicou_drp_data-de-vencimento_" + AnalyticsUtils.format(dueDate)));

        mPresenter.onDueDateChanged(dueDate, purchaseId, number);
    }

    @Override
    public void updateAddress(Address address) {

        // Shown first, then hidden again at the end if street, city and CEP are all empty.
        if (address != null) {
            mInformationContainer.setVisibility(View.VISIBLE);
        }

        // Each field is cleared when its value is missing, so nothing from an earlier lookup stays
        // on screen.
        if (address != null && !TextUtils.isEmpty(address.getStreet())) {
            mBillingStreet.setText(address.getStreet());
        } else mBillingStreet.setText("");

        if (address != null && !TextUtils.isEmpty(address.getCity())) {
            mBillingCity.setText(address.getCity());
        } else mBillingCity.setText("");

        if (address != null && !TextUtils.isEmpty(address.getUf())) {
            mBillingState.setText(address.getUf());
        } else mBillingState.setText("");

        if (address != null && !TextUtils.isEmpty(address.getNeighborhood())) {
            mBillingNeighborhood.setText(address.getNeighborhood());
        } else mBillingNeighborhood.setText("");

        if (address != null && !TextUtils.isEmpty(address.getCep())) {
            // Setting the CEP runs both CEP watchers; the change starts at index 0, so the
            // last-digit check does not start another lookup.
            mBillingPostalCode.setText(StringUtils.formatCep(address.getCep()));
        } else mBillingPostalCode.setText("");

        if (address != null && !TextUtils.isEmpty(address.getNumber())) {
            // This also fires the number watcher, so the presenter receives the new number.
            mBillingNumber.setText(address.getNumber());
        } else mBillingNumber.setText("");

        if (address != null && !TextUtils.isEmpty(address.getComplement())) {
            mBillingComplement.setText(address.getComplement());
        } else mBillingComplement.setText("");

        // Example: an Address with only number and complement set leaves the container hidden,
        // while one with only a CEP keeps it shown.
        if (address == null || (TextUtils.isEmpty(address.getStreet())
                && TextUtils.isEmpty(address.getCity()) && TextUtils.isEmpty(address.getCep()))) {
            mInformationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableFinishButton(boolean enabled) {
        mButton.setEnabled(enabled);
    }

    @Override
    public void hideInfoContainer() {
        mInformationContainer.setVisibility(View.GONE);
    }

    @Override
    public void showDialogLoading(String title, String message) {
        // Maps the view-interface name onto BaseFragment's loading dialog.
        super.showLoading(title, message);
    }

    @Override
    public void hideDialogLoading() {
        super.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is notified after the base teardown has run.
        mPresenter.onDestroy();
    }
}
