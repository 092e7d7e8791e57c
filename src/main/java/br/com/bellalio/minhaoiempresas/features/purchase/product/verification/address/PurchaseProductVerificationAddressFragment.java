/*
 * Screen of the availability check: it shows the cached installation address and lets the user
 * type the street number. A second control sends the address for verification, and that button is
 * tied to a watcher on the number field. The fragment owns a presenter built from its arguments
 * and forwards lifecycle calls to it: created in onCreate, told to fill the form in onCreateView,
 * then forwarded onStart, onResume and onDestroy. The presenter answers through the view
 * interface, either by moving on to the cart or by opening the information screen with the
 * server's message.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information.PurchaseProductVerificationInformationActivity;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.ui.listener.ValidateWatcher;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseProductVerificationAddressFragment extends BaseFragment implements PurchaseProductVerificationAddressView {

    private static final String PARAM_PURCHASE_PRODUCT_ID = "PARAM_PURCHASE_PRODUCT_ID";
    private static final String PARAM_DOCUMENT = "PARAM_DOCUMENT";
    private static final String PARAM_POSTAL_CODE = "PARAM_POSTAL_CODE";
    private static final String PARAM_QUANTITY = "PARAM_QUANTITY";

    /**
     * Built in onCreate from the argument values; every later lifecycle method dereferences it, so
     * it must exist before the view is created.
     */
    private PurchaseProductVerificationAddressPresenter mPresenter;
    private PurchaseProductNormalized mProduct;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;

    /**
     * Assigned by the view binding from the layout inflated in onCreateView and cleared when the
     * binding is unbound.
     */
    @BindView(R.id.purchase_verification_instalation_address_container)
    protected CardView mInstalationAddressContainer;

    @BindView(R.id.attendance_new_request_change_instalation_address_edt_cep)
    protected EditText mInstalationPostalCode;

    @BindView(R.id.attendance_new_request_change_instalation_address_edt_street)
    protected EditText mInstalationStreet;

    @BindView(R.id.attendance_new_request_change_instalation_address_edt_number)
    protected EditText mInstalationNumber;

    @BindView(R.id.attendance_new_request_change_instalation_address_edt_neighborhood)
    protected EditText mInstalationNeighborhood;

    @BindView(R.id.attendance_new_request_change_instalation_address_edt_city)
    protected EditText mInstalationCity;

    @BindView(R.id.attendance_new_request_change_instalation_address_edt_state)
    protected EditText mInstalationState;

    @BindView(R.id.purchase_verification_btn_address_verify)
    protected Button mVerifyAddressButton;

    /**
     * Stores the values as fragment arguments under the same keys that loadExtras reads, so they
     * survive the fragment being recreated.
     */
    public static Fragment newInstance(PurchaseProductNormalized productIdentifier, String document, String postalCode, int quantity) {
        Fragment fragment = new PurchaseProductVerificationAddressFragment();

        Bundle extras = new Bundle();
        extras.putSerializable(PARAM_PURCHASE_PRODUCT_ID, productIdentifier);
        extras.putString(PARAM_DOCUMENT, document);
        extras.putString(PARAM_POSTAL_CODE, postalCode);
        extras.putInt(PARAM_QUANTITY, quantity);

        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Safe to dereference because onCreate, which creates the presenter, always runs before
        // onStart.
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

        // The presenter receives the values at construction and keeps them for the request and the
        // cart item; onCreate then attaches this fragment as its view.
        mPresenter = new PurchaseProductVerificationAddressPresenter(mProduct, mDocument, mPostalCode, mQuantity);
        mPresenter.onCreate(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates this layout into mRootView; the bound fields used below are read
        // right after this call, so it has to come first.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_verification_address);

        // The presenter reads the cached address and calls back showAddressVerificationContainer.
        // The fields are filled before the watcher is attached, so setting a cached number here
        // does not go through the watcher.
        mPresenter.onCreateView();

        // The watcher is given the verify button together with this callback, which it consults to
        // judge whether the form is valid.
        ValidateWatcher validateWatcher = new ValidateWatcher(new ValidateWatcher.OnValidationOk() {
            @Override
            public boolean validateOk() {
                return validateAddressFormOk();
            }
        }, mVerifyAddressButton);

        // Only the number field is watched; the other address fields come from the cache and are
        // not validated here.
        mInstalationNumber.addTextChangedListener(validateWatcher);

        return mRootView;
    }


    /**
     * Valid when StringUtils.isNotEmpty accepts the number text, for example "12"; an empty field
     * fails.
     */
    private boolean validateAddressFormOk() {
        return StringUtils.isNotEmpty(mInstalationNumber.getText().toString());
    }

    /**
     * Missing arguments fall back to a null product, empty strings and quantity 0, the same
     * defaults the activity uses.
     */
    private void loadExtras() {

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey(PARAM_PURCHASE_PRODUCT_ID)) {
            mProduct = (PurchaseProductNormalized) extras.getSerializable(PARAM_PURCHASE_PRODUCT_ID);

        } else {
            mProduct = null;
        }

        if (extras != null && extras.containsKey(PARAM_DOCUMENT)) {
            mDocument = extras.getString(PARAM_DOCUMENT);

        } else {
            mDocument = "";
        }

        if (extras != null && extras.containsKey(PARAM_POSTAL_CODE)) {
            mPostalCode = extras.getString(PARAM_POSTAL_CODE);

        } else {
            mPostalCode = "";
        }

        if (extras != null && extras.containsKey(PARAM_QUANTITY)) {
            mQuantity = extras.getInt(PARAM_QUANTITY);

        } else {
            mQuantity = 0;
        }
    }

    @Override
    public void onProductAddedToKart() {

        // Finishes this screen first so it does not stay in the back stack behind the product list
        // and the cart.
        getActivity().finish();

        PurchaseProductListActivity.startInstanceClearTop(getContext(), mDocument, mPostalCode);

        // Started last so the cart opens above the product list that was just started.
        PurchaseShoppingCartListActivity.startInstance(getContext(), mDocument);
    }

    @Override
    public void showInformationContainer(String message) {

        // The product is unavailable at this address: all current purchase values plus the
        // server's message go to the information screen, while this screen stays open beneath it.
        PurchaseProductVerificationInformationActivity.startInstance(getContext(), mProduct, mDocument, mPostalCode, mQuantity, message);
    }

    @Override
    public void showAddressVerificationContainer(Address address) {

        /** Exibe endereço de instalação */
        mInstalationAddressContainer.setVisibility(View.VISIBLE);

        // The container is shown even for a null address; each field is overwritten only when the
        // cached value is non-empty, so otherwise the text it already has is kept.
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
        }
    }

    @OnClick(R.id.purchase_verification_btn_address_verify)
    public void verifyAddressBtnPressed() {

        // Both events are sent on every press, before the presenter starts the request.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_viabilidade\u2010endereco", AnalyticsUtils.LabelWithUf("preencheu_txt_numero-terminal"));

        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_viabilidade\u2010endereco", AnalyticsUtils.LabelWithUf("clicou_btn_verificar-disponibilidade"));

        // Passes the typed number as it stands now; the presenter stores it for the later cart
        // step.
        mPresenter.verifyAddressBtnPressed(mInstalationNumber.getText().toString());
    }

    @Override
    public void showLoading(String title, String message) {
        /**
         * Certifique-se de ocultar o teclado, antes de exibir o
         * progressDialog.
         * */
        GUIUtils.hideKeyboard(getActivity());

        // The base class shows the progress dialog only after the keyboard has been hidden.
        super.showLoading(title, message);
    }

    @Override
    public void onDestroy() {
        /**
         * Certifique-se de ocultar o teclado, antes de destruir este fragment.
         * */
        GUIUtils.hideKeyboard(getActivity());
        super.onDestroy();

        // Called after super.onDestroy, so the presenter is torn down last.
        mPresenter.onDestroy();
    }
}
