/*
 * Hosts the billing-address step of a purchase flow: a document string arrives as the
 * "PARAM_DOCUMENT" extra, is read back in onCreate and handed to
 * PurchaseCheckBillingAddressFragment, which holds the form. The screen is logged to analytics on
 * each creation, and a back press logs an event before the default back handling runs. Callers
 * either start it plainly or start it for a result from a fragment, which then receives RESULT_OK
 * when the form finishes the activity.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.address.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseCheckBillingAddressActivity extends BaseActivity {

    /**
     * Document handed on to the fragment; set to an empty string when the extra is absent.
     */
    private String mDocument;

    public static void startInstance(Context context, String document) {
        Intent intent = new Intent(context, PurchaseCheckBillingAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Started through the fragment, so the result reaches that fragment's onActivityResult with
     * requestCode rather than the hosting activity.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, String document, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), PurchaseCheckBillingAddressActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(getApplication(),
            "Screen Quero Comprar - Endere\u00e7o da Cobran\u00e7a");

        loadExtras();

        // After a configuration change the fragment manager restores the existing fragment, so
        // adding one only on first creation avoids stacking two copies.
        if(savedInstanceState == null){
            setMainFragment(PurchaseCheckBillingAddressFragment.newInstance(mDocument));
        }
        showUpNavigation();
    }

    private void loadExtras() {
        Intent intent = getIntent();
        Bundle bundle;
        if (intent != null){
            // Reads the same "PARAM_DOCUMENT" key both start methods write.
            if ((bundle = intent.getExtras()) != null && bundle.containsKey("PARAM_DOCUMENT")) {
                mDocument = bundle.getString("PARAM_DOCUMENT");
            } else mDocument = "";
        }
    }

    @Override public void onBackPressed() {
        AnalyticsUtils.sendEvent(getApplication(), "quero\u2010comprar_endereco\u2010de\u2010cobranca",
                AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
