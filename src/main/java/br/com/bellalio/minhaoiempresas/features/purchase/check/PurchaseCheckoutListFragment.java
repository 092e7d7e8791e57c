/*
 * Hosts the checkout checklist for one purchase document read from the fragment arguments.
 * onCreate builds a presenter, and the lifecycle callbacks are forwarded to it. The fragment
 * implements the view callbacks the presenter uses to create the list, tick rows, toggle the
 * finish button and show toasts and dialogs. Results from step activities and the camera go to the
 * presenter, then the finish button state is rechecked from the adapter's checked and total
 * counts.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.ui.utils.DialogNewRequestUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogPurchaseProductUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseCheckoutListFragment extends BaseFragment implements PurchaseCheckoutView {

    @BindView(R.id.telesales_check_document_btn_finish)
    protected Button mFinishButton;

    @BindView(R.id.purchase_check_document_list_rcv_options)
    protected RecyclerView mRcvOptions;

    /**
     * Created only in setUpOptions. notifyItemChanged and onActivityResult use it and assume that
     * call has already happened.
     */
    private PurchaseCheckoutAdapter mAdapter;

    private PurchaseCheckoutPresenter mPresenter;

    /**
     * Purchase key shared with the presenter and adapter. It is an empty string when no argument
     * was given.
     */
    private String mDocument;

    public static Fragment newInstance(String document) {
        Fragment fragment = new PurchaseCheckoutListFragment();

        Bundle bundle = new Bundle();
        // Stored under "PARAM_DOCUMENT", the key loadExtras reads back.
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
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must run before the presenter is built, because the presenter receives mDocument.
        loadExtras();
        mPresenter = new PurchaseCheckoutPresenter(mDocument, getActivity().getApplication());
        mPresenter.onCreate(this);
    }

    private void loadExtras() {

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("PARAM_DOCUMENT")) {
            mDocument = arguments.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_check_document_list);
        mPresenter.onCreateView(this);

        return mRootView;
    }

    @Override
    public void setUpOptions() {
        mAdapter = new PurchaseCheckoutAdapter(this, mDocument);
        mRcvOptions.setLayoutManager(new LinearLayoutManager(getContext()));
        mRcvOptions.setAdapter(mAdapter);
    }

    @Override
    public void notifyItemChanged(int position, boolean checked) {

        mAdapter.updateChecked(position, checked);
    }

    @Override
    public void setFinishBtnEnabled(boolean enabled) {
        mFinishButton.setEnabled(enabled);
    }

    @Override
    public void makeToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSuccessDialog(String title, String message, String postalCode) {

        // Logs the success screen before the dialog, which receives the document and postal code.
        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Sucesso - Compra Ok");
        DialogNewRequestUtils.showSuccessMessagePurchase(getActivity(), mContainer, title, message, mDocument, postalCode);
    }

    @Override
    public void showUserInfoWarnDialog() {

        AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Documenta\u00e7\u00e3o - Check Out");
        DialogPurchaseProductUtils.showUserInfoWarnDialog(getActivity(), mContainer);
    }

    @OnClick(R.id.telesales_check_document_btn_finish)
    public void onFinishButtonClicked() {
        // Logs the finish-order click, then the presenter performs the request.
        AnalyticsUtils.sendEvent(getActivity().getApplication(),
                "quero\u2010comprar_documentacao",
                AnalyticsUtils.LabelWithUf("clicou_btn_fechar-pedido"));
        mPresenter.makeRequest();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are forwarded only to the presenter, with the request code being the step's enum
        // code. After that, the finish button is re-evaluated from the checked and total row
        // counts.
        mPresenter.onActivityResult(requestCode, resultCode, data, getContext());
        mPresenter.checkFinishButtonEnabled(mAdapter.getCheckedItemCount(), mAdapter.getItemCount());
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The presenter is told after the fragment's own teardown.
        mPresenter.onDestroy();
    }
}
