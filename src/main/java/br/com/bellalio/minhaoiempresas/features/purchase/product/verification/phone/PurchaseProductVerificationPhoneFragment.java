/*
 * Lets the user pick one of the company's fixed-line numbers from a spinner and check whether the
 * chosen product can be installed on it. Arguments arrive through newInstance and are read in
 * onCreate. They are then handed to a presenter, and the fragment forwards its lifecycle calls to
 * that presenter. The presenter fills the spinner through setSpinnerItems. After validation it
 * calls back onProductAddedToKart or showInformationContainer. The firstLoad flag controls the
 * verify button: it is enabled only by selection events after the first one.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information.PurchaseProductVerificationInformationActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.ui.adapter.NothingSelectedSpinnerAdapter;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseProductVerificationPhoneFragment extends BaseFragment implements PurchaseProductVerificationPhoneView {

    /**
     * Created in onCreate, so it already exists when onCreateView, onStart and onResume call into
     * it.
     */
    private PurchaseProductVerificationPhonePresenter mPresenter;
    private PurchaseProductNormalized mProduct;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;

    @BindView(R.id.purchase_verification_btn_msisdn_verify)
    protected Button mVerifyMsisdnButton;

    @BindView(R.id.telesales_edt_phone)
    protected Spinner mTerminalsSpinner;

    @BindView(R.id.purchase_verification_msisdn_input_container)
    protected CardView mMsisdnInputContainer;

    /**
     * Makes the handler skip the first onItemSelected callback. Nothing sets it back to true, so
     * every later callback enables the verify button, even if setSpinnerItems runs again.
     */
    private boolean firstLoad = true;

    /**
     * Uses the same keys as the activity's extras, and loadExtras reads them back. Fragment
     * arguments survive fragment recreation; constructor parameters would not.
     */
    public static Fragment newInstance(PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        PurchaseProductVerificationPhoneFragment fragment = new PurchaseProductVerificationPhoneFragment();
        Bundle params = new Bundle();
        params.putSerializable("PARAM_PURCHASE_PRODUCT_ID", product);
        params.putString("PARAM_DOCUMENT", document);
        params.putString("PARAM_POSTAL_CODE", postalCode);
        params.putInt("PARAM_QUANTITY", quantity);
        fragment.setArguments(params);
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
        // Built after loadExtras so it receives the parsed values. onCreate(this) hands this
        // fragment to the presenter as the view that later callbacks such as setSpinnerItems
        // reach.
        mPresenter = new PurchaseProductVerificationPhonePresenter(mProduct, mDocument, mPostalCode, mQuantity);
        mPresenter.onCreate(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base overload inflates the given layout, and the result is returned as mRootView.
        // Only after that is the presenter asked for spinner items, because setSpinnerItems uses
        // the bound spinner and button.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_verification_phone);
        mPresenter.onCreateView();
        return mRootView;
    }

    /**
     * Uses the same fallbacks as the activity: null product, empty document and postal code, and
     * quantity 0.
     */
    private void loadExtras() {
        Bundle params = getArguments();
        if(params != null && params.containsKey("PARAM_PURCHASE_PRODUCT_ID")) {
            mProduct = (PurchaseProductNormalized)params.getSerializable("PARAM_PURCHASE_PRODUCT_ID");
        } else {
            mProduct = null;
        }
        if(params != null && params.containsKey("PARAM_DOCUMENT")) {
            mDocument = params.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }
        if(params != null && params.containsKey("PARAM_POSTAL_CODE")) {
            mPostalCode = params.getString("PARAM_POSTAL_CODE");
        } else {
            mPostalCode = "";
        }
        if(params != null && params.containsKey("PARAM_QUANTITY")) {
            mQuantity = params.getInt("PARAM_QUANTITY");
        } else {
            mQuantity = 0;
        }
    }

    @Override
    public void setSpinnerItems(String[] mNumbers) {
        // The inner adapter supplies the numbers. NothingSelectedSpinnerAdapter wraps it and
        // receives the hint string and the same item layout.
        ArrayAdapter<String> adapter =new ArrayAdapter<String>(getContext(),R.layout.component_spinner_attendance_new_request,mNumbers);
        adapter.setDropDownViewResource(R.layout.component_spinner_attendance_new_request_drop_down);

        NothingSelectedSpinnerAdapter nothingSelectedSpinnerAdapter = new NothingSelectedSpinnerAdapter(
                adapter, R.layout.component_spinner_attendance_new_request,getString(R.string.purchase_select_terminal_hint),
                getContext());

        mTerminalsSpinner.setAdapter(nothingSelectedSpinnerAdapter);
        // Returning false leaves the touch unconsumed, so the spinner still opens its drop-down.
        // Only ACTION_UP is logged, so one tap produces one event instead of separate down and up
        // events.
        mTerminalsSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_viabilidade\u2010terminal", AnalyticsUtils.LabelWithUf("clicou_drp_numero-terminal"));
                }
                return false;
            }
        });
        mTerminalsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(mTerminalsSpinner != null && mTerminalsSpinner.getSelectedItem() != null){
                    // The position is appended to the label; for example, position 2 gives
                    // clicou_drp_numero-terminal_opcao2.
                    AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_viabilidade\u2010terminal", AnalyticsUtils.LabelWithUf("clicou_drp_numero-terminal_opcao" + position));
                }
                // The first selection event comes from the initial layout, not from the user
                if (!firstLoad) {
                    mVerifyMsisdnButton.setEnabled(true);
                } else {
                    firstLoad = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onProductAddedToKart() {
        // Finishes this screen first, then launches the product list and then the cart, so the
        // cart is the last activity started.
        getActivity().finish();
        PurchaseProductListActivity.startInstanceClearTop(getContext(), mDocument, mPostalCode);
        PurchaseShoppingCartListActivity.startInstance(getContext(), mDocument);
    }

    @Override
    public void showInformationContainer(String message) {
        // Forwards the server's message together with all four arguments, so the information
        // screen gets the same purchase context.
        PurchaseProductVerificationInformationActivity.startInstance(getContext(), mProduct, mDocument, mPostalCode, mQuantity, message);
    }

    @OnClick(R.id.purchase_verification_btn_msisdn_verify)
    public void verifyMsisdnBtnPressed() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_viabilidade\u2010terminal", AnalyticsUtils.LabelWithUf("clicou_btn_verificar-disponibilidade"));
        // The selected item is cast to String. If it is the presenter's extra label, the presenter
        // adds the product to the cart without a validation request.
        mPresenter.verifyMsisdnBtnPressed((String)mTerminalsSpinner.getSelectedItem());
    }

    @Override
    public void showLoading(String title, String text) {
        // Hides the keyboard before the base class shows the loading indicator.
        GUIUtils.hideKeyboard(getActivity());
        super.showLoading(title, text);
    }

    @Override
    public void onDestroy() {
        GUIUtils.hideKeyboard(getActivity());
        super.onDestroy();
        // The presenter is released only after super.onDestroy has run.
        mPresenter.onDestroy();
    }

}
