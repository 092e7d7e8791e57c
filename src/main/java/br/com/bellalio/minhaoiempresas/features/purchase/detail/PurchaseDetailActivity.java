/*
 * Shows the detail screen for one purchase. startInstance puts a PurchaseStatus into the launching
 * Intent under "PARAM_PURCHASE". onCreate reads it back with loadExtras, hosts a
 * PurchaseDetailFragment built from it, and sets the action bar title from the order id.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseStatus;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

public class PurchaseDetailActivity extends BaseActivity {
    private PurchaseStatus mPurchase;

    /**
     * The extra key written here must match the one loadExtras reads. The fragment's arguments use
     * the same key.
     */
    public static void startInstance(Context context, PurchaseStatus purchase) {
        Intent intent = new Intent(context, PurchaseDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_PURCHASE", purchase);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(getApplication(), "Tela de detalhe de compra");

        loadExtras();

        // On recreation the framework restores the fragment it already holds, so the fragment is
        // added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseDetailFragment.newInstance(mPurchase));
        }

        showUpNavigation();

        // The title is replaced only when there is an action bar and a non-empty order id;
        // otherwise the default title stays.
        if (getSupportActionBar() != null && StringUtils.isNotEmpty(mPurchase.getOrderId())) {
            getSupportActionBar().setTitle(String.format(getString(R.string.purchase_detail_title), mPurchase.getOrderId()));
        }
    }

    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("PARAM_PURCHASE")) {
                mPurchase = (PurchaseStatus) bundle.getSerializable("PARAM_PURCHASE");
            } else {
                mPurchase = null;
            }
        }
    }
}
