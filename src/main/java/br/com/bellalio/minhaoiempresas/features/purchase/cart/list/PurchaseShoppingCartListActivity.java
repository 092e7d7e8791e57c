/*
 * Hosts the shopping-cart list screen for one document string. startInstance puts the document
 * into the intent extras, and onCreate reads it back, using an empty string when it is absent. The
 * list fragment is installed only on a fresh start, so a recreated activity keeps the fragment the
 * framework restores. Slide animations are applied on open and on finish. A back press goes first
 * to the fragment at the back-stack index if that fragment implements OnBackPressed, then to the
 * normal handling.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.cart.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;

public class PurchaseShoppingCartListActivity extends BaseActivity {
    public static final String PARAM_DOCUMENT = "PARAM_DOCUMENT";
    private String mDocument;

    public static void startInstance(Context context, String document) {
        Intent intent = new Intent(context, PurchaseShoppingCartListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_DOCUMENT, document);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The enter animation is set before super.onCreate so it applies to this activity's
        // opening transition.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        super.onCreate(savedInstanceState);
        loadExtras();
        showUpNavigation();
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            setMainFragment(PurchaseShoppingCartListFragment.newInstance(mDocument));
        }
    }


    private void loadExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(PARAM_DOCUMENT)) {
                mDocument = extras.getString(PARAM_DOCUMENT);
            } else {
                mDocument = "";
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the slide-out replaces the default exit transition.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_top);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 0) {
            // The fragment index equals the back-stack count, so with no back-stack entries this
            // is index 0 of the manager's fragment list.
            Fragment fragment = getSupportFragmentManager()
                    .getFragments()
                    .get(getSupportFragmentManager().getBackStackEntryCount());
            if (fragment instanceof OnBackPressed) {
                ((OnBackPressed) fragment).onBackPressed();
            }
        }
        // Always reached, so the fragment's handler only observes the press and does not consume
        // it.
        super.onBackPressed();
    }
}
