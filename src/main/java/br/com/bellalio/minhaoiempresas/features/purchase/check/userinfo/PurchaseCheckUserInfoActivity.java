/*
 * Shows the purchase user-info screen and passes it a document string. The string travels as the
 * PARAM_DOCUMENT intent extra and is handed on to a PurchaseCheckUserInfoFragment. Callers can
 * start the screen plainly or, through a fragment, for a result; the fragment sets RESULT_OK after
 * saving the form into the cart. onCreate sends a screen tracker, reads the extra and attaches the
 * fragment on first creation only.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;

public class PurchaseCheckUserInfoActivity extends BaseActivity {

    /**
     * Set to the extra's value, to an empty string if the extra is missing, or left null if there
     * is no intent.
     */
    private String mDocument;

    public static void startInstance(Context context, String document) {

        Intent intent = new Intent(context, PurchaseCheckUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);

        context.startActivity(intent);
    }

    /**
     * The calling fragment gets RESULT_OK in onActivityResult only after the form data has been
     * written to the cart.
     */
    public static void startInstanceForResultByFragment(Fragment fragment, String document, int requestCode) {

        Intent intent = new Intent(fragment.getContext(), PurchaseCheckUserInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsUtils.sendTracker(this.getApplication(), "Screen Quero Comprar - Foto do RG");

        // Must precede fragment creation, since mDocument is the fragment's argument.
        loadExtras();
        showUpNavigation();

        // Skipped on recreation because the fragment manager restores the fragment already
        // attached.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseCheckUserInfoFragment.newInstance(mDocument));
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
}
