/*
 * Hosts the signature step of a purchase check for one document, started either directly or for a
 * result from a fragment. It reads the document from the intent extras, logs the screen view and
 * back presses to analytics, and shows a PurchaseCheckSignatureFragment built with that document.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.signature;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseCheckSignatureActivity extends BaseActivity {

    private String mDocument;

    public static void startInstance(Context context, String document) {
        Intent intent = new Intent(context, PurchaseCheckSignatureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The result goes to the caller fragment's onActivityResult with requestCode, carrying the OK
     * or CANCELED code that the signature fragment sets.
     */
    public static void startInstanceForResultByFragment(Fragment caller, String document, int requestCode) {
        Intent intent = new Intent(caller.getContext(), PurchaseCheckSignatureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        caller.startActivityForResult(intent, requestCode);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        AnalyticsUtils.sendTracker(getApplication(), "Screen Quero Comprar - Assinatura");
		// Must come before the fragment is created below, because that needs mDocument.
		loadExtras();
        showUpNavigation();
        // Runs only on first creation. After recreation, the fragment saved with the activity
        // state is kept instead of another one being added.
        if (savedInstanceState == null) setMainFragment(PurchaseCheckSignatureFragment.newInstance(mDocument));
	}

    private void loadExtras() {
        Intent intent = getIntent();

        if (intent != null) {
            Bundle extras = intent.getExtras();

            if (extras != null && extras.containsKey("PARAM_DOCUMENT")) {
                mDocument = extras.getString("PARAM_DOCUMENT");
            } else {
                // A missing extra becomes an empty document rather than null.
                mDocument = "";
            }
        }
    }

    @Override
    public void onBackPressed() {
        AnalyticsUtils.sendEvent(getApplication(), "quero‐comprar_assinatura", AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
