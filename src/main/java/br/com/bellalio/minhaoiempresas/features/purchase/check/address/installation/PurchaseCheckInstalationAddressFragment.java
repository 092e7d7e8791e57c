/*
 * Shows and edits a purchase's installation address, and adapts the screen to whether the cart's
 * products are mobile. onCreate reads the document from the arguments, creates the presenter and
 * attaches this view, and later lifecycle calls are forwarded to it. After the layout is set up,
 * onCreateView hands this view to the presenter. updateAddress fills the fields, picks one of
 * three layouts (all mobile, mixed, or none mobile) and wires the number watcher and the finish
 * button. Finishing passes the number and complement to the presenter, and onFinishButtonPressed
 * closes the activity with RESULT_OK.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.installation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;

public class PurchaseCheckInstalationAddressFragment extends BaseFragment implements PurchaseCheckInstalationAddressView {

    private PurchaseCheckInstalationAddressPresenter mPresenter;
    private String mDocument;
    /**
     * Starts false and turns true when the shown address has a number or when all products are
     * mobile. It is applied to the button at the end of updateAddress.
     */
    private boolean mFinishButtonEnabled = false;

    @BindView(R.id.attendance_address_container)
    protected LinearLayout mInfoContainer;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_street)
    protected EditText mInstalationStreet;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_city)
    protected EditText mInstalationCity;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_state)
    protected EditText mInstalationState;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_neighborhood)
    protected EditText mInstalationNeighborhood;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_cep)
    protected EditText mInstalationPostalCode;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_number)
    protected EditText mInstalationNumber;
    @BindView(R.id.attendance_new_request_change_instalation_address_edt_complement)
    protected EditText mInstalationComplement;

    @BindView(R.id.purchase_check_additional_info_send_btn)
    protected Button mButton;

    @BindView(R.id.item_purchase_check_address_instalation_container)
    protected CardView mInstalationContainer;

    @BindView(R.id.item_purchase_check_address_instalation_mobile_warn)
    protected CardView mMobileWarnContainer;

    @BindView(R.id.attendance_new_request_send_email_txt_main)
    protected TextView mMobileWarnTextView;

    public static Fragment newInstance(String document) {
        PurchaseCheckInstalationAddressFragment fragment = new PurchaseCheckInstalationAddressFragment();
        Bundle extras = new Bundle();
        extras.putString("PARAM_DOCUMENT", document);
        fragment.setArguments(extras);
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

        // The presenter is created here, before onCreateView runs, because onCreateView, onStart
        // and onResume all call it.
        this.mPresenter = new PurchaseCheckInstalationAddressPresenter(mDocument);
        this.mPresenter.onCreate(this);
    }

    private void loadExtras() {
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("PARAM_DOCUMENT")) {
            mDocument = extras.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_check_installation_address);

        // The presenter is given this view only after the layout is set up, since updateAddress
        // writes to the bound fields.
        mPresenter.onCreateView(this);

        return mRootView;
    }

    @Override
    public void hideKeyboard() {
        GUIUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onFinishButtonPressed() {
        Intent data = new Intent();
        // The Intent carries no data; the caller learns success only from RESULT_OK and its
        // requestCode.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void updateAddress(Address address) {
        // A null address leaves every field as it is, but the container choice below still runs.
        if (address != null) {
            mInfoContainer.setVisibility(View.VISIBLE);
        }

        // Each field is written only when the address value is non-empty, so text already on
        // screen is kept otherwise.
        if (address != null && !TextUtils.isEmpty(address.getStreet())) {
            mInstalationStreet.setText(address.getStreet());
        }

        if (address != null && !TextUtils.isEmpty(address.getCity())) {
            mInstalationCity.setText(address.getCity());
        }

        if (address != null && !TextUtils.isEmpty(address.getUf())) {
            mInstalationState.setText(address.getUf());
        }

        if (address != null && !TextUtils.isEmpty(address.getNeighborhood())) {
            mInstalationNeighborhood.setText(address.getNeighborhood());
        }

        if (address != null && !TextUtils.isEmpty(address.getCep())) {
            mInstalationPostalCode.setText(address.getCep());
        }

        if (address != null && !TextUtils.isEmpty(address.getNumber())) {
            mInstalationNumber.setText(address.getNumber());
            // An address that already has a number lets the user finish without typing one.
            mFinishButtonEnabled = true;
        }

        if (address != null && !TextUtils.isEmpty(address.getComplement())) {
            mInstalationComplement.setText(address.getComplement());
        }

        //Sendo todos produtos móveis não abre o container para preencher
        if (mPresenter.allProductMobile()) {
            // With only mobile products, the installation form is hidden and finishing needs no
            // number. The warning shows the company address from the logged-in home data when
            // "IS_LOGGED" is true, and otherwise from the logged-out purchase cache.
            mInstalationContainer.setVisibility(View.GONE);
            mMobileWarnContainer.setVisibility(View.VISIBLE);
            mFinishButtonEnabled = true;

            if (PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false)) {
                setAddressText(PreferencesWrapper.getInstance().getHome().getCompany().getName(),
                        PreferencesWrapper.getInstance().getHome().getCompany().getAddress());
            } else {
                setAddressText(LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getName(), LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress());
            }
        } else if (!mPresenter.allProductMobile() && mPresenter.hasProductsInCart() && mPresenter.containsMobile()) {//Informa que apenas produtos móveis não precisam de endereço, mas há produtos não móveis que necessitam
            mMobileWarnContainer.setVisibility(View.VISIBLE);
            mInstalationContainer.setVisibility(View.VISIBLE);
            if (address != null) {
                // Here the postal code is written even when it is empty, unlike the checks above.
                mInstalationPostalCode.setText(address.getCep());
            }

            if (PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false)) {
                setAddressText(PreferencesWrapper.getInstance().getHome().getCompany().getName(),
                        PreferencesWrapper.getInstance().getHome().getCompany().getAddress());
            } else {
                setAddressText(LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getName(), LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress());
            }
        } else {
            // Also reached when the cart is empty, since hasProductsInCart then fails the mixed
            // branch.
            mMobileWarnContainer.setVisibility(View.GONE);
            mInstalationContainer.setVisibility(View.VISIBLE);
            if (address != null) {
                mInstalationPostalCode.setText(address.getCep());
            }
        }

        if (!mPresenter.allProductMobile()) {
            // The number field only matters when some product is not mobile. Each text change
            // sends the whole current text to the presenter, which decides whether finish is
            // enabled.
            mInstalationNumber.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mPresenter.onNumberTextChanged(mInstalationNumber.getText().toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three analytics events are sent on every press, before the presenter receives
                // the number and complement.
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010instalacao", AnalyticsUtils.LabelWithUf("preencheu_txt_numero"));
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010instalacao", AnalyticsUtils.LabelWithUf("preencheu_txt_complemento"));
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_endereco\u2010de\u2010instalacao", AnalyticsUtils.LabelWithUf("clicou_btn_ok"));

                mPresenter.onFinishButtonPressed(mInstalationNumber.getText().toString(), mInstalationComplement.getText().toString());
                GUIUtils.hideKeyboard(getActivity());
            }
        });

        // Applies the state gathered above; later changes come through enableFinishButton.
        mButton.setEnabled(mFinishButtonEnabled);
    }

    /**
     * Builds the address shown in the mobile warning from the name, street, number, complement,
     * city, state and CEP. For example, name "Loja", street "Rua A", number "0", city "Rio" and UF
     * "RJ" give "Loja\nRua A\nRio - RJ\nCEP " followed by the CEP, because a number of "0" is left
     * out. A null address hides the text view and returns "".
     */
    private String setAddressText(String name, Address address) {
        String text = "";

        if (address != null) {
            mMobileWarnTextView.setVisibility(View.VISIBLE);

            if (!StringUtils.isEmpty(name)) {
                text = name + "\n";
            }

            if (!StringUtils.isEmpty(address.getStreet())) {
                text += address.getStreet();
            }

            if (!StringUtils.isEmpty(address.getNumber()) && !"0".equals(address.getNumber())) {
                text += ", " + address.getNumber();
            }

            if (!StringUtils.isEmpty(address.getComplement())) {
                text += " - " + address.getComplement();
            }

            if (!StringUtils.isEmpty(address.getCity())) {
                text += "\n" + address.getCity();
            }

            if (!StringUtils.isEmpty(address.getUf())) {
                text += " - " + address.getUf();
            }

            text += "\nCEP " + address.getCep();

            // The assembled text fills the placeholder in the purchase_all_mobile_message string.
            mMobileWarnTextView.setText(String.format(getString(R.string.purchase_all_mobile_message), text));
        } else {
            mMobileWarnTextView.setVisibility(View.GONE);
        }

        return text;
    }

    @Override
    public void enableFinishButton(boolean enabled) {
        mButton.setEnabled(enabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the fragment's own teardown.
        this.mPresenter.onDestroy();
    }
}
