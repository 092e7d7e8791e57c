/*
 * Shows the purchase terms-acceptance screen and passes it a document string. The string travels
 * as an intent extra named PARAM_DOCUMENT and is handed on to a PurchaseCheckTermsFragment.
 * Callers can start the screen plainly or, through a fragment, for a result; the RESULT_OK result
 * is set by the fragment's accept button. onCreate sends a screen tracker, reads the extra and
 * then attaches the fragment. Pressing back logs an analytics event before the default back
 * handling runs.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.terms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseCheckTermsActivity extends BaseActivity {

    /**
     * Document read from the launching intent: the extra's value if present, an empty string if
     * the extra is missing, and left null if getIntent returns null.
     */
    private String mDocument;

    public static void startInstance(Context context, String document) {

        Intent intent = new Intent(context, PurchaseCheckTermsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * The result reaches the given fragment's onActivityResult under requestCode; if back is
     * pressed instead of accept, Android's default RESULT_CANCELED is returned.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, String document, int requestCode) {

        Intent intent = new Intent(fragment.getContext(), PurchaseCheckTermsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(this.getApplication(), "Screen Quero Comprar - Termo de Aceite");

        // Must run before the fragment is created, because mDocument is passed into newInstance.
        loadExtras();
        showUpNavigation();

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would duplicate it.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseCheckTermsFragment.newInstance(mDocument));
        }
    }

    private void loadExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();

            if (null != bundle && bundle.containsKey("PARAM_DOCUMENT")) {
                mDocument = bundle.getString("PARAM_DOCUMENT");

            } else {
                mDocument = "";
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logged before super.onBackPressed, which finishes the activity.
        AnalyticsUtils.sendEvent(getApplication(), "quero‐comprar_termo‐de‐aceite",
                AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
        super.onBackPressed();
    }
}
