/*
 * Asks whether the customer already has a fixed phone line and turns the answer into navigation.
 * Arguments set in newInstance are read in onCreate and passed to a presenter, which then gets
 * this fragment as its view, and lifecycle callbacks are forwarded to it. Each button logs an
 * analytics event and calls the presenter. The presenter then calls back one of the show methods,
 * and each of these starts another verification activity with the same product, document, postal
 * code and quantity.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.installation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.address.PurchaseProductVerificationAddressActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information.PurchaseProductVerificationInformationActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.product.verification.phone.PurchaseProductVerificationPhoneActivity;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseProductVerificationFragment extends BaseFragment implements PurchaseProductVerificationView {

    @BindView(R.id.purchase_verification_text)
    protected TextView mText;

    @BindView(R.id.purchase_verification_btn_no)
    protected Button mNoBtn;

    @BindView(R.id.purchase_verification_btn_yes)
    protected Button mYesBtn;

    private PurchaseProductVerificationPresenter mPresenter;

    private PurchaseProductNormalized mProduct;

    private String mDocument;
    private String mPostalCode;
    private int mQuantity;

    /**
     * Values go into the fragment arguments, not fields, so they survive the system recreating the
     * fragment.
     */
    public static Fragment newInstance(PurchaseProductNormalized product, String document, String postalCode, int quantity) {
        final Fragment fragment = new PurchaseProductVerificationFragment();

        final Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE_PRODUCT_ID", product);
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        bundle.putInt("PARAM_QUANTITY", quantity);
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

    /**
     * Framework
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadExtras();

        // The presenter copies these values when it is built, so loadExtras must run first;
        // otherwise it would get null strings, a null product and zero quantity.
        mPresenter = new PurchaseProductVerificationPresenter(mProduct, mDocument, mPostalCode, mQuantity);

        mPresenter.onCreate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base overload takes this layout id, and mRootView is the root it produced.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_verification_installation);

        return mRootView;
    }

    private void loadExtras() {
        final Bundle bundle = getArguments();

        // Same defaults as the activity: null product, empty strings and zero quantity when the
        // arguments or a key are missing.
        if (bundle != null && bundle.containsKey("PARAM_PURCHASE_PRODUCT_ID"))
            mProduct = (PurchaseProductNormalized) bundle.getSerializable("PARAM_PURCHASE_PRODUCT_ID");
        else
            mProduct = null;

        if (bundle != null && bundle.containsKey("PARAM_DOCUMENT"))
            mDocument = bundle.getString("PARAM_DOCUMENT");
        else
            mDocument = "";

        if (bundle != null && bundle.containsKey("PARAM_POSTAL_CODE"))
            mPostalCode = bundle.getString("PARAM_POSTAL_CODE");
        else
            mPostalCode = "";

        if (bundle != null && bundle.containsKey("PARAM_QUANTITY"))
            mQuantity = bundle.getInt("PARAM_QUANTITY");
        else
            mQuantity = 0;
    }

    @Override
    public void onVerificationWarningBtnPressed() {
        // Finishes this screen, then reopens the product list for the same document and postal
        // code.
        getActivity().finish();

        PurchaseProductListActivity.startInstanceClearTop(getContext(), mDocument, mPostalCode);
    }

    /**
     * Perform Validation
     */

    @Override
    public void showAddressVerificationContainer(Address selectedAddress) {
        // Reached from the no button when PurchaseCartUtils.hasFixo is true for the document;
        // starts the address check with the current purchase values.
        PurchaseProductVerificationAddressActivity.startInstance(getActivity(), mProduct, mDocument, mPostalCode, mQuantity);
    }

    @Override
    public void showInformationContainer(int textResId) {
        // textResId comes from the presenter and becomes the body message, while the title is
        // always the fixed no-phone-line string.
        String message = this.getString(textResId);
        PurchaseProductVerificationInformationActivity.startInstance(getContext(),
                this.getString(R.string.purchase_product_validation_no_phone_line),
                mProduct, mDocument, mPostalCode, mQuantity, message);
    }

    @Override
    public void showMsisdnVerificationContainer() {
        // Reached from the yes button through the presenter; starts the phone number check.
        PurchaseProductVerificationPhoneActivity.startInstance(getActivity(), mProduct, mDocument, mPostalCode, mQuantity);
    }

    @OnClick(R.id.purchase_verification_btn_yes)
    public void yesBtnPressed() {
        // The event is logged before delegating, so it is recorded whichever screen the presenter
        // opens.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_disponibilidade",
                AnalyticsUtils.LabelWithUf("clicou_btn_sim-possui-fixo"));

        mPresenter.yesBtnPressed();
    }

    @OnClick(R.id.purchase_verification_btn_no)
    public void noBtnPressed() {
        // Only the label differs from the yes button; the presenter chooses between the address
        // and information screens.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_disponibilidade",
                AnalyticsUtils.LabelWithUf("clicou_btn_nao-possui-fixo"));

        mPresenter.noBtnPressed();
    }

    @Override
    public void showLoading(String title, String message) {
        // Hides the soft keyboard before the base loading dialog appears.
        GUIUtils.hideKeyboard(getActivity());

        super.showLoading(title, message);
    }

    @Override
    public void onDestroy() {
        // The keyboard is hidden while the activity is still reachable; the presenter is released
        // after the base teardown.
        GUIUtils.hideKeyboard(getActivity());

        super.onDestroy();

        mPresenter.onDestroy();
    }
}
