/*
 * Shows the detail screen for one purchasable product by hosting PurchaseProductDetailFragment,
 * built from a product, a document and a postal code passed as launch extras. Both static starters
 * pack the same four extras, and loadExtras reads them back in onCreate before the fragment is
 * created. The fragment is created only on a fresh start. The toolbar cart item appears unless
 * cart options are hidden; tapping it logs an analytics event chosen by product type and opens the
 * cart list for the document.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductNormalized;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseProductDetailActivity extends BaseActivity {

    /**
     * Key for the boolean extra that hides the cart menu; the other three extras use literal keys
     * that must match in both starters and in loadExtras.
     */
    public static String PARAM_HIDE_CART_OPTIONS = "PARAM_HIDE_CART_OPTIONS";
    /**
     * Request code used when a fragment launches this screen for a result; that fragment's
     * onActivityResult matches on it.
     */
    public static int REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG = 398;
    /**
     * Holds the whole normalized product, not just an id; it is passed to the fragment and its
     * getType() selects the analytics event.
     */
    private PurchaseProductNormalized mProductId;
    private String mDocument;
    private String mPostalCode;
    private boolean mHideCartOptions;

    /**
     * Launches without expecting a result; the product travels as a Serializable extra and is cast
     * back to PurchaseProductNormalized in loadExtras.
     */
    public static void startInstance(Context context, PurchaseProductNormalized id, String document, String postalCode, boolean hideCartOptions) {
        Intent i = new Intent(context, PurchaseProductDetailActivity.class);

        Bundle b = new Bundle();
        b.putSerializable("PARAM_PURCHASE_PRODUCT_ID", id);
        b.putString("PARAM_DOCUMENT", document);
        b.putString("PARAM_POSTAL_CODE", postalCode);
        b.putBoolean(PARAM_HIDE_CART_OPTIONS, hideCartOptions);
        i.putExtras(b);

        context.startActivity(i);
    }

    /**
     * Same extras as startInstance, but the result returns to the given fragment's
     * onActivityResult with REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, PurchaseProductNormalized id, String document, String postalCode, boolean hideCartOptions) {
        Intent i = new Intent(fragment.getContext(), PurchaseProductDetailActivity.class);

        Bundle b = new Bundle();
        b.putSerializable("PARAM_PURCHASE_PRODUCT_ID", id);
        b.putString("PARAM_DOCUMENT", document);
        b.putString("PARAM_POSTAL_CODE", postalCode);
        b.putBoolean(PARAM_HIDE_CART_OPTIONS, hideCartOptions);
        i.putExtras(b);

        fragment.startActivityForResult(i, REQUEST_CODE_DETAIL_OPEN_CHANGE_CEP_DIALOG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read first because newInstance takes them as arguments.
        loadExtras();

        // On recreation, such as after rotation, the fragment manager restores the existing
        // fragment, so adding one here would stack a second copy.
        if (savedInstanceState==null) {
            setMainFragment(PurchaseProductDetailFragment.newInstance(mProductId, mDocument, mPostalCode, mHideCartOptions));
        }

        showUpNavigation();

        customizeToolbar();
    }

    /**
     * Elevation setters exist only from API 21, hence the version check; zero elevation removes
     * the shadow under the toolbar.
     */
    private void customizeToolbar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
            mToolbar.setElevation(0);
        }
    }

    /**
     * Each missing extra gets a default: null product, empty document and postal code, and cart
     * options shown. With a null intent the fields keep their Java defaults instead.
     */
    private void loadExtras() {
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b!=null && b.containsKey("PARAM_PURCHASE_PRODUCT_ID")) {
                mProductId = (PurchaseProductNormalized)i.getSerializableExtra("PARAM_PURCHASE_PRODUCT_ID");
            } else {
                mProductId = null;
            }
            if (b!=null && b.containsKey("PARAM_DOCUMENT")) {
                mDocument = b.getString("PARAM_DOCUMENT");
            } else {
                mDocument = "";
            }
            if (b!=null && b.containsKey("PARAM_POSTAL_CODE")) {
                mPostalCode = b.getString("PARAM_POSTAL_CODE");
            } else {
                mPostalCode = "";
            }
            if (b!=null && b.containsKey(PARAM_HIDE_CART_OPTIONS)) {
                mHideCartOptions = b.getBoolean(PARAM_HIDE_CART_OPTIONS);
            } else {
                mHideCartOptions = false;
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart item exists only when onCreateOptionsMenu inflated the menu, that is, when cart
        // options are not hidden.
        int id = item.getItemId();
        if (id == R.id.menu_shopping_cart) {

            if (mProductId !=null) {
                // Any other type sends no event, but the cart still opens below.
                switch (mProductId.getType()) {
                    case FIXO:
                        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_produto\u2010fixo", AnalyticsUtils.LabelWithUf("clicou_btn_carrinho"));
                        break;
                    case BANDA_LARGA:
                        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_produto\u2010bl", AnalyticsUtils.LabelWithUf("clicou_btn_carrinho"));
                        break;
                    case MOVEL:
                        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_produto\u2010movel", AnalyticsUtils.LabelWithUf("clicou_btn_carrinho"));
                        break;
                }
            }
            // The cart opens even with no product set; only the document is passed on.
            PurchaseShoppingCartListActivity.startInstance(getContext(), mDocument);
        }
        // Always falls through to super, so the cart click is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With cart options hidden nothing is inflated, so the toolbar shows no cart item.
        if (!mHideCartOptions) {
            getMenuInflater().inflate(R.menu.telesales_new_sell_menu, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        // Let the fragment on top of the back stack react before the default handling
        if (getSupportFragmentManager().getBackStackEntryCount() >= 0) {
            // Picks the fragment whose index equals the back-stack entry count: with 0 entries
            // that is index 0, the main fragment; with 1 entry, index 1.
            Fragment fragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getBackStackEntryCount());
            // A fragment implementing OnBackPressed is notified first, but the default back
            // handling below still runs afterwards.
            if (fragment instanceof OnBackPressed)
                ((OnBackPressed) fragment).onBackPressed();
        }

        super.onBackPressed();
    }
}
