/*
 * Hosts the product catalog. Callers start it with a document and postal code as extras, which it
 * reads back and hands to PurchaseProductListFragment on first creation. The cart menu item opens
 * the shopping cart for the same document. Analytics events are sent when the screen opens, when
 * the cart is tapped and on back.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.product.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.cart.list.PurchaseShoppingCartListActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseProductListActivity extends BaseActivity {

    private String mDocument;
    private String mPostalCode;

    public static void startInstance(Context context,
                                     String document, String postalCode) {
        Intent intent = new Intent(context, PurchaseProductListActivity.class);
        Bundle args = new Bundle();
        args.putString("PARAM_DOCUMENT", document);
        args.putString("PARAM_POSTAL_CODE", postalCode);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Same extras as startInstance, but with FLAG_ACTIVITY_CLEAR_TOP: if this activity is already
     * in the task, the activities above it are finished and that instance is reused.
     */
    public static void startInstanceClearTop(Context context,
                                     String document, String postalCode) {
        Intent intent = new Intent(context, PurchaseProductListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle args = new Bundle();
        args.putString("PARAM_DOCUMENT", document);
        args.putString("PARAM_POSTAL_CODE", postalCode);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(
                getApplication(),
                "Screen Quero Comprar - Nova Compra - Catálogo");

        // Must run before the fragment is created, since the fragment receives mDocument and
        // mPostalCode.
        loadExtras();

        // Only on first creation; after a recreation with saved state, the fragment is not placed
        // again.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseProductListFragment.newInstance(mDocument, mPostalCode));
        }

        showUpNavigation();
    }

    /**
     * A missing extra becomes an empty string. With no intent at all, both fields stay null.
     */
    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey("PARAM_DOCUMENT")) {
                mDocument = extras.getString("PARAM_DOCUMENT");
            }else{
                mDocument = "";
            }
            if (extras != null && extras.containsKey("PARAM_POSTAL_CODE")) {
                mPostalCode = extras.getString("PARAM_POSTAL_CODE");
            }else{
                mPostalCode = "";
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the cart for the same document, then still passes the item to the superclass.
        if (item.getItemId() == R.id.menu_shopping_cart) {
            AnalyticsUtils.sendEvent(getApplication(), "quero‐comprar_nova‐compra", AnalyticsUtils.LabelWithUf("clicou_btn_carrinho"));
            PurchaseShoppingCartListActivity.startInstance(getContext(), mDocument);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.telesales_new_sell_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        AnalyticsUtils.sendEvent(getApplication(), "quero‐comprar_nova‐compra", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));

        super.onBackPressed();
    }
}
