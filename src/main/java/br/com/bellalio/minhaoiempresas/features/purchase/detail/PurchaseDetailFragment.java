/*
 * Hosts the purchase detail list and acts as the view for PurchaseDetailPresenter. onCreate reads
 * the purchase from the arguments and builds the presenter, onCreateView lets the presenter start
 * the request, and the lifecycle calls are passed on to it. The presenter answers through
 * showLoading, showMessage and loadDetail; loadDetail builds a new adapter from the normalized
 * rows.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseDetailList;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;

import butterknife.BindView;

/**
 * Fragment responsável pela listagem das informaçãoes de uma compra.
 */
public class PurchaseDetailFragment extends BaseFragment implements PurchaseDetailView {

    @BindView(R.id.purchase_shopping_cart_list_rvp_main)
    protected RecyclerViewPowerful mRvpMain;

    private PurchaseDetailPresenter mPresenter;

    // adapter do widget de Recycleview
    private PurchaseDetailAdapter mAdapter;

    private PurchaseStatus mPurchase;

    /**
     * The purchase travels in the arguments so it is available again when the framework recreates
     * the fragment.
     */
    public static Fragment newInstance(PurchaseStatus purchase) {
        Fragment fragment = new PurchaseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE", purchase);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadExtras();
        mPresenter = new PurchaseDetailPresenter(mPurchase);
        mPresenter.onCreate(this);
    }

    private void loadExtras() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("PARAM_PURCHASE")) {
            mPurchase = (PurchaseStatus) bundle.getSerializable("PARAM_PURCHASE");
        } else {
            mPurchase = null;
        }

    }

    @Override
    public void showLoading(String title, String description) {
        // The title and description are ignored; only the list widget's loading state is shown.
        mRvpMain.showLoading();
    }

    @Override
    public void showMessage(String title, String description) {
        // Errors offer a retry action that calls makeRequest again, which shows the loading state
        // once more.
        mRvpMain.showError(title, description, view -> mPresenter.makeRequest());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_detail);
        // The request starts here, after the layout call, rather than in onCreate, because
        // makeRequest calls showLoading, which uses mRvpMain.
        mPresenter.onCreateView(this);
        return mRootView;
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
     * Each result replaces the adapter, with rows flattened by the presenter; mPurchase is handed
     * to the adapter too.
     */
    @Override
    public void loadDetail(PurchaseDetailList purchaseDetailList) {
        // preparando o Adapter do RecyclerViewWidget
        mAdapter = new PurchaseDetailAdapter(getContext(), mPresenter.getNormalizedProductList(purchaseDetailList), mPurchase);

        // vinculando componentes na Widget RecyclerView
        mRvpMain.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvpMain.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
