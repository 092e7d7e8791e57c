package br.com.bellalio.minhaoiempresas.features.purchase.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

/**
 * Checkout of the cart for one document: hosts PurchaseCheckoutListFragment, whose steps return
 * their results to the fragment itself.
 */
public class PurchaseCheckoutActivity extends BaseActivity {

    private String mDocument;

    /**
     * The extra key must match the one read in loadExtras.
     */
    public static void startInstance(Context context, String document) {
        Intent intent = new Intent(context, PurchaseCheckoutActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(getApplication(), "Screen Quero Comprar - Documenta\u00e7\u00e3o - Menu Docs");

        loadExtras();

        // After recreation the fragment manager restores the fragment with its checked steps.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseCheckoutListFragment.newInstance(mDocument));
        }

        showUpNavigation();
    }

    /**
     * A missing extra gives an empty document.
     */
    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("PARAM_DOCUMENT")) {
            mDocument = extras.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }
    }
}
