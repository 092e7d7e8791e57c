/*
 * Hosts a TeleSalesFragment built from the PARAM_DOCUMENT extra. The fragment is added and a
 * notification click is reported only on first creation. Up navigation finishes the activity, and
 * a Back press is first passed to the current fragment if it implements OnBackPressed.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.TeleSalesFragment;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;

import java.util.List;

public class TeleSalesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String document = getIntent().getStringExtra("PARAM_DOCUMENT");

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            final Fragment fragment = TeleSalesFragment.newInstance(document);
            setMainFragment(fragment);
            loadArguments();
        }

        showUpNavigation();
    }

    private void loadArguments() {
        if (this.getIntent() != null) {
            if (this.getIntent().getExtras() != null) {
                final String trackingId = this.getIntent().getStringExtra("PARAM_TRACKING_ID");

                if (trackingId != null && !TextUtils.isEmpty(trackingId)) {
                    NGTUtils ngtUtils = new NGTUtils(this.getContext());
                    ngtUtils.notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Returning false leaves other menu items to the default handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() >= 0) {
            final List<Fragment> fragments = getSupportFragmentManager().getFragments();

            int countFragments = getSupportFragmentManager().getBackStackEntryCount();
            // The back-stack entry count is used as an index into the fragment list: with no
            // entries, index 0 is the fragment added in onCreate.
            Fragment currentFragment = fragments.get(countFragments);

            if (currentFragment instanceof OnBackPressed) {
                ((OnBackPressed) currentFragment).onBackPressed();
            }
        }

        // The default Back handling runs after the fragment's handler in every case, so the
        // fragment cannot consume the press.
        super.onBackPressed();
    }
}
