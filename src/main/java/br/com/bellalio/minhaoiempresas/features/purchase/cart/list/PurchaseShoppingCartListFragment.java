/*
 * Shows the stored cart items for one document in a list, with the total split into a whole part
 * and a decimal part, and a checkout button. The document comes from the fragment arguments and is
 * handed to a presenter created in onCreate. onStart, onResume and onDestroy are forwarded to that
 * presenter. The presenter calls back through loadCart, setTotalPriceText and
 * setCheckoutButtonEnabled. When the adapter reports a removed item, the cart is reread from
 * storage by document and the total is recomputed. Analytics events record back and checkout taps
 * and whether the cart shown was empty or had products.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.ui.widget.RecyclerViewPowerful;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;

import butterknife.BindView;
import butterknife.OnClick;

public class PurchaseShoppingCartListFragment extends BaseFragment implements PurchaseShoppingCartListView, PurchaseShoppingCartAdapter.PurchaseCartListInterface, OnBackPressed {
    /**
     * Argument key. loadExtras reads it as a literal string, so changing only this constant would
     * stop the document from being read.
     */
    public static final String PARAM_DOCUMENT = "PARAM_DOCUMENT";
    @BindView(R.id.purchase_shopping_cart_list_rvp_main)
    protected RecyclerViewPowerful mRvpMain;
    @BindView(R.id.purchase_shopping_cart_txt_product_price_start)
    protected TextView mTotalpriceStart;
    @BindView(R.id.purchase_shopping_cart_txt_product_price_end)
    protected TextView mTotalPriceEnd;
    @BindView(R.id.telesales_shopping_cart_btn_checkout)
    protected Button mCheckoutBtn;
    private PurchaseShoppingCartListPresenter mPresenter;
    private PurchaseShoppingCartAdapter mAdapter;
    private String mDocument;


    public static Fragment newInstance(String document) {
        Fragment fragment = new PurchaseShoppingCartListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_DOCUMENT, document);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
        // The presenter is built in onCreate so it exists before the lifecycle calls forwarded
        // from onStart and onResume.
        mPresenter = new PurchaseShoppingCartListPresenter(mDocument);
        mPresenter.onCreate(this);
    }

    private void loadExtras() {
        Bundle bundle = getArguments();
        // A missing bundle or key leaves an empty-string document instead of null.
        if (bundle != null && bundle.containsKey("PARAM_DOCUMENT")) {
            mDocument = bundle.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is passed to the base-class overload, and the root view it fills is what
        // this method returns.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_shopping_cart_list);
        return mRootView;
    }

    @Override
    public void onBackPressed() {
        // This only sends an analytics event; the activity runs the normal back handling
        // afterwards.
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero‐comprar_carrinho‐de‐compras", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter rereads the stored cart on every resume, so changes made while away from
        // this screen are shown on return.
        mPresenter.onResume();
    }


    @OnClick(R.id.telesales_shopping_cart_btn_checkout)
    public void doCheckout() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero‐comprar_carrinho‐de‐compras", AnalyticsUtils.LabelWithUf("clicou_btn_fechar-pedido"));
        // The presenter decides whether to contact the server or just disable the button.
        mPresenter.checkCart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void loadCart(PurchaseCart cart) {
        // A new adapter is built on every load, with this fragment as its removal listener, so
        // onItemRemoved can refresh the total.
        mAdapter = new PurchaseShoppingCartAdapter(getContext(),
                cart.getPurchases(),
                mDocument,
                this);
        mRvpMain.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvpMain.setAdapter(mAdapter);
        // The total is computed from the same list the adapter shows; this call also sets the
        // checkout button for an empty or non-empty list.
        mPresenter.setPurchaseSumValue(cart.getPurchases());
    }

    @Override
    public void setTotalPriceText(String entire, String decimals) {
        mTotalpriceStart.setText(entire);
        mTotalPriceEnd.setText(decimals);
    }

    @Override
    public void setCheckoutButtonEnabled(boolean value) {
        mCheckoutBtn.setEnabled(value);
        // Each call sends a screen tracker as well. On resume this runs twice, once from the
        // presenter's check and once through setPurchaseSumValue, so the tracker can fire twice.
        if (value) {
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Detalhe Compra - Carrinho com produto");
        } else {
            AnalyticsUtils.sendTracker(getActivity().getApplication(), "Screen Quero Comprar - Detalhe Compra - Carrinho vazio");
        }
    }

    @Override
    public void onItemRemoved() {
        // The cart is read again from storage by document rather than from the adapter, so the
        // total reflects what was persisted after the removal.
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);
        mPresenter.setPurchaseSumValue(cart.getPurchases());
    }

}
