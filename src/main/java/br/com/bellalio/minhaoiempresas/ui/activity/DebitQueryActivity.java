/*
 * Shows DebitQueryFragment in an activity whose toolbar title comes from the
 * PARAM_DEBIT_QUERY_TITLE extra. When storage permission is granted, it runs the fragment's
 * pending download again for the debit the fragment has selected.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.DebitQueryFragment;
import br.com.bellalio.minhaoiempresas.utils.PermissionUtils;

public class DebitQueryActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Kept so the permission callback can reach the fragment. After recreation it is looked up
     * again instead of created anew.
     */
    private Fragment fragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set only when the intent has extras. Without them the toolbar keeps its
        // default.
        if(getIntent().getExtras() != null) {
            setToolbarTitle(getIntent().getStringExtra("PARAM_DEBIT_QUERY_TITLE"));
        }

        if (savedInstanceState == null) {
            fragment = DebitQueryFragment.newInstance();
            setMainFragment(fragment);
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // fetched here and not added a second time.
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }
        showUpNavigation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Retries the pending download once the permission is granted
        if (requestCode == PermissionUtils.REQUEST_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A null or non-DebitQueryFragment lookup result, or any failure inside
            // executeDownload, is caught and only printed. The activity keeps running.
            try {
                ((DebitQueryFragment) fragment).executeDownload(((DebitQueryFragment) fragment).getSelectedDebit());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The parent is told after the retry, so its own handling still sees every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
