package br.com.bellalio.minhaoiempresas.features.purchase.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.features.purchase.product.list.PurchaseProductListActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

import java.util.List;

/**
 * The customer's purchases, each opening its detail, and the button that starts a new purchase
 * in the product catalog for the same document and postal code.
 */
public class PurchaseListFragment extends BaseFragment implements PurchaseListView {

    private RecyclerViewPowerful mRvpMain;
    private PurchaseListPresenter mPresenter;
    private String mDocument;
    private String mPostalCode;

    public static Fragment newInstance(String document, String postalCode) {
        Fragment fragment = new PurchaseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        bundle.putString("PARAM_POSTAL_CODE", postalCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDocument = getArguments().getString("PARAM_DOCUMENT");
        mPostalCode = getArguments().getString("PARAM_POSTAL_CODE");
        mPresenter = new PurchaseListPresenter(mDocument);
        mPresenter.onCreate(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_list);
        mRvpMain = mRootView.findViewById(R.id.purchase_list_rvp_main);
        mRvpMain.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvpMain.setEmptyImageResource(R.drawable.ic_atendimento_grande);
        mRvpMain.setEmptyMainText(getString(R.string.purchase_list_empty_message));
        mRootView.findViewById(R.id.purchase_list_btn_new_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero\u2010comprar_compre\u2010agora", AnalyticsUtils.LabelWithUf("clicou_btn_nova-compra"));
                PurchaseProductListActivity.startInstance(getContext(), mDocument, mPostalCode);
            }
        });
        // The list is fetched once the error and loading views exist.
        mPresenter.onCreateView(this);
        return mRootView;
    }

    @Override
    public void loadPurchases(List<PurchaseStatus> purchases) {
        mRvpMain.setAdapter(new PurchaseListAdapter(purchases));
    }

    @Override
    public void showLoading(String title, String message) {
        mRvpMain.showLoading();
    }

    @Override
    public void hideLoading() {
        mRvpMain.hideLoading();
    }

    @Override
    public void showMessage(String title, String message) {
        // The error view's retry button asks for the list again.
        mRvpMain.showError(title, message, view -> mPresenter.makeRequest());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
