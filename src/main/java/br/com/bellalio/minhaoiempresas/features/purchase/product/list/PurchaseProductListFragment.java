/*
 * Shows, as a list, the products that can be bought for a postal code, and hands loading and
 * postal-code changes to a PurchaseProductListPresenter. The arguments carry the document and the
 * postal code. onCreate must run before onCreateView, because it builds the presenter that
 * onCreateView then asks to load. The presenter calls back through PurchaseProductListView to show
 * loading, errors, the formatted postal code and the loaded list. The change-postal-code dialog
 * reports its choice back through onPostalCodeDialogOkPressed.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductCategoryList;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogPurchaseProductUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseProductListFragment extends BaseFragment implements PurchaseProductListView, PurchaseProductListPresenter.postalCodeChangePressedInterface {
    @BindView(R.id.purchase_product_list_rcv_products)
    protected RecyclerViewPowerful mRcvProducts;
    private PurchaseProductListPresenter mPresenter;
    private String mDocument;
    private String mPostalCode;

    @BindView(R.id.purchase_product_list_postal_code_textview)
    protected TextView mPostalCodeTextView;

    private PurchaseProductListAdapter mAdapter;

    /**
     * Both values go into the arguments bundle so they survive fragment recreation; loadExtras
     * reads them back under the same keys.
     */
    public static Fragment newInstance(String document, String postalCode) {
        PurchaseProductListFragment fragment = new PurchaseProductListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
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
        // Must come before the presenter is built, since the presenter takes the document and
        // postal code as constructor values.
        loadExtras();

        mPresenter = new PurchaseProductListPresenter(mDocument, mPostalCode);
        mPresenter.onCreate(this);
    }

    /**
     * A missing bundle or a missing key falls back to an empty string for that field.
     */
    private void loadExtras() {
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("PARAM_DOCUMENT"))
            mDocument = extras.getString("PARAM_DOCUMENT");
        else
            mDocument = "";

        if (extras != null && extras.containsKey("PARAM_POSTAL_CODE"))
            mPostalCode = extras.getString("PARAM_POSTAL_CODE");
        else
            mPostalCode = "";
    }

    @OnClick(R.id.purchase_product_list_postal_code_button)
    public void changePostalCodeBtnPressed() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero‐comprar_nova‐compra", AnalyticsUtils.LabelWithUf("clicou_btn_trocar-cep"));
        // The presenter only calls back openPostalCodeChangeDialog on this view, so the tap is
        // logged here first.
        mPresenter.openPostalCodeChangeDialog();
    }

    @Override
    public void openPostalCodeChangeDialog() {
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Troca CEP");
        // Passes this fragment as the listener, so the dialog's OK choice ends up in
        // onPostalCodeDialogOkPressed.
        DialogPurchaseProductUtils.showPostalCodeChangeDialog(getActivity(), mContainer, this);
    }

    @Override
    public void onPostalCodeDialogOkPressed(String postalCode) {
        // Starts a new load for the chosen code; the fragment's mPostalCode only changes once a
        // list actually arrives in loadPurchaseProducts.
        mPresenter.setPostalCode(postalCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_product_list);
        // Must run after super.onCreateView has bound the views, because the presenter immediately
        // sets the postal code text and shows the loading state.
        mPresenter.onCreateView(this);
        return mRootView;
    }

    @Override
    public void loadPurchaseProducts(PurchaseProductCategoryList purchaseProductCategoryList, String postalCode) {
        // Writing the loaded code back into the arguments means a recreated fragment reloads the
        // last code that loaded, not the one it was first opened with.
        getArguments().putString("PARAM_POSTAL_CODE", postalCode);
        mPostalCode = postalCode;

        mRcvProducts.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcvProducts.setEmptyImageResource(R.drawable.ic_atendimento_grande);
        mRcvProducts.setEmptyMainText(getString(R.string.purchase_product_list_empty_message));

        // The adapter receives the flat list of category header rows and product rows built by the
        // presenter, plus the document and current postal code.
        mAdapter = new PurchaseProductListAdapter(this,
                getContext(),
                mPresenter.getNormalizedProductList(purchaseProductCategoryList),
                mDocument,
                mPostalCode);

        mRcvProducts.setAdapter(mAdapter);
    }

    @Override
    public void showMessage(String title, String message) {
        // The error is drawn inside the list; its retry action reloads mPostalCode, which is the
        // last code that loaded or the one from the arguments, never a code that just failed.
        mRcvProducts.showError(title, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.setPostalCode(mPostalCode);
            }
        });
    }

    @Override
    public void showDialogMessage(String title, String message) {
        // Reaches the inherited showMessage, since showMessage in this class is overridden to show
        // the error inside the list.
        super.showMessage(title, message);
    }

    @Override
    public void setPostalCodeText(String postalCode) {
        // An eight-character code gets a hyphen after its fifth character, e.g. 01310100 becomes
        // 01310-100; any other length is shown unchanged.
        if (postalCode.length() == 8)
            postalCode = postalCode.substring(0, 5) + "-" + postalCode.substring(5, postalCode.length());

        mPostalCodeTextView.setText(postalCode);
    }

    @Override
    public void showLoading(String title, String content) {
        // The title and content are ignored; the list shows its own loading state.
        mRcvProducts.showLoading();
    }

    @Override
    public void hideLoading() {
        mRcvProducts.hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter takes resultCode first, so the two codes are passed in that order to match
        // its parameters.
        mPresenter.onActivityResult(resultCode, requestCode, data);
    }
}
