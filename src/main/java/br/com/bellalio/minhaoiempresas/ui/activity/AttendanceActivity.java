package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.AttendanceListRequestFragment;
import br.com.bellalio.minhaoiempresas.ui.utils.OnBackPressed;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;

/**
 * Service requests. It starts on the request list; when the intent names a product and a motive
 * (PARAM_ATTENDANCE_PRODUCT_KEY, PARAM_ATTENDANCE_MOTIVE_KEY), the list hands them on and opens
 * the new request form with them preset.
 */
public class AttendanceActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Fragment fragment = AttendanceListRequestFragment.newInstance();
            if (getIntent().getExtras() != null) {
                Bundle arguments = new Bundle();
                arguments.putString("PARAM_ATTENDANCE_PRODUCT_KEY", getIntent().getStringExtra("PARAM_ATTENDANCE_PRODUCT_KEY"));
                arguments.putString("PARAM_ATTENDANCE_MOTIVE_KEY", getIntent().getStringExtra("PARAM_ATTENDANCE_MOTIVE_KEY"));
                fragment.setArguments(arguments);
            }
            setMainFragment(fragment);
            loadArguments();
        }

        showUpNavigation();
    }

    private void loadArguments() {
        if (getIntent().getExtras() != null) {
            final String trackingId = getIntent().getStringExtra("PARAM_TRACKING_ID");

            // Only a non-empty tracking id reports the opened notification as CLICKED.
            if (trackingId != null && !TextUtils.isEmpty(trackingId)) {
                new NGTUtils(getContext()).notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow steps back like Back, so a detail or form returns to the list.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment shown in the container hears of Back first (it only logs the event).
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment instanceof OnBackPressed) {
            ((OnBackPressed) currentFragment).onBackPressed();
        }
        super.onBackPressed();
    }

    /**
     * Permission results reach the activity, so they are handed to the fragment shown, which
     * resumes the PDF download it was waiting for.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (currentFragment != null) {
            currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
