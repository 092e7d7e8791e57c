/*
 * Displays the message from its arguments inside a card and, on the OK button, closes the host
 * activity and opens the product list. onCreate copies the arguments into fields and creates a
 * presenter from them. The presenter calls back through the
 * PurchaseProductVerificationInformationView methods: onCreateView leads to
 * showInformationContainer, and a button click leads to onVerificationWarningBtnPressed. The
 * fragment forwards its lifecycle callbacks to the presenter.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.verification.information;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.utils.GUIUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseProductVerificationInformationFragment extends BaseFragment implements PurchaseProductVerificationInformationView {

    /**
     * Created in onCreate; onCreateView, onStart and onResume rely on it, and the fragment
     * lifecycle runs onCreate before them.
     */
    private PurchaseProductVerificationInformationPresenter mPresenter;

    /**
     * Assigned by PurchaseProductVerificationInformationFragment_ViewBinding and set to null again
     * by its unbind.
     */
    @BindView(R.id.purchase_verification_information_container)
    protected CardView mInformationContainer;

    @BindView(R.id.purchase_information_text)
    protected TextView mInformationTextView;

    private PurchaseProductNormalized mProduct;
    private String mDocument;
    private String mPostalCode;
    private int mQuantity;
    private String mMessage;

    /**
     * Values travel in the arguments Bundle so they survive fragment recreation; the keys match
     * those loadExtras reads. No screen title is passed here.
     */
    public static Fragment newInstance(PurchaseProductNormalized product, String document,
                                       String postalCode, int quantity, String message) {

        PurchaseProductVerificationInformationFragment fragment = new PurchaseProductVerificationInformationFragment();
        Bundle args = new Bundle();
        args.putSerializable("PARAM_PURCHASE_PRODUCT_ID", product);
        args.putString("PARAM_DOCUMENT", document);
        args.putString("PARAM_POSTAL_CODE", postalCode);
        args.putInt("PARAM_QUANTITY", quantity);
        args.putString("PARAM_MESSAGE", message);
        fragment.setArguments(args);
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
        // Must precede the presenter's construction, which receives these field values.
        loadExtras();
        mPresenter = new PurchaseProductVerificationInformationPresenter(mProduct,
                mDocument, mPostalCode, mQuantity, mMessage);
        mPresenter.onCreate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_verification_information);
        // Runs only after super has inflated the layout, because the presenter immediately writes
        // into mInformationTextView.
        mPresenter.onCreateView();
        return mRootView;
    }

    /**
     * Same fallbacks as the activity: product null, quantity 0, strings "".
     */
    private void loadExtras() {
        if (getArguments() != null && getArguments().containsKey("PARAM_PURCHASE_PRODUCT_ID")) {
            mProduct = (PurchaseProductNormalized) getArguments().getSerializable("PARAM_PURCHASE_PRODUCT_ID");
        } else {
            mProduct = null;
        }

        if (getArguments() != null && getArguments().containsKey("PARAM_DOCUMENT")) {
            mDocument = getArguments().getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }

        if (getArguments() != null && getArguments().containsKey("PARAM_POSTAL_CODE")) {
            mPostalCode = getArguments().getString("PARAM_POSTAL_CODE");
        } else {
            mPostalCode = "";
        }

        if (getArguments() != null && getArguments().containsKey("PARAM_QUANTITY")) {
            mQuantity = getArguments().getInt("PARAM_QUANTITY");
        } else {
            mQuantity = 0;
        }

        if (getArguments() != null && getArguments().containsKey("PARAM_MESSAGE")) {
            mMessage = getArguments().getString("PARAM_MESSAGE");
        } else {
            mMessage = "";
        }
    }

    @Override
    public void onVerificationWarningBtnPressed() {
        // Finishes this screen, then opens the product list with only the document and postal
        // code; the product, quantity and message are not passed on.
        getActivity().finish();
        PurchaseProductListActivity.startInstanceClearTop(getContext(), mDocument, mPostalCode);
    }

    @Override
    public void showInformationContainer(String message) {
        // Turns each literal backslash-n pair into a real line break, so text "A\nB" written with
        // a literal backslash shows as two lines. message must not be null.
        mInformationTextView.setText(message.replace("\\n", "\n"));
    }

    /**
     * Event triggered when user presses verification warning ok button.
     */
    @OnClick(R.id.purchase_verification_btn_information_ok)
    public void verificationWarningOkBtnPressed() {
        // Goes through the presenter, which calls back onVerificationWarningBtnPressed.
        mPresenter.verificationOkBtnPressed();
    }

    @Override
    public void showLoading(String title, String message) {
        // Hides the soft keyboard before the base class shows the loading indicator.
        GUIUtils.hideKeyboard(getActivity());
        super.showLoading(title, message);
    }

    @Override
    public void onDestroy() {
        // Hides the keyboard before teardown; the presenter is notified after the base onDestroy.
        GUIUtils.hideKeyboard(getActivity());
        super.onDestroy();
        mPresenter.onDestroy();
    }

}
