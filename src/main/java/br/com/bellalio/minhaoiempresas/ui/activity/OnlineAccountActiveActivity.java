/*
 * Hosts OnlineAccountActiveFragment, sends a screen tracker and reports a notification click when
 * a tracking id arrives in the intent. It also receives runtime permission results and, once
 * external storage access is granted, tells the fragment to retry its download with the fragment's
 * own ticket. The fragment reference is either created here on first launch or recovered from the
 * fragment manager after recreation.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.ui.fragment.OnlineAccountActiveFragment;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;
import br.com.bellalio.minhaoiempresas.utils.PermissionUtils;

/**
 * OnlineAccountActiveActivity
 */
public class OnlineAccountActiveActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback
{
    //fragment reference
    private Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The tracker is sent on every onCreate, including when the activity is recreated after a
        // configuration change.
        AnalyticsUtils.sendTracker(getApplication(), "Screen Conta Online");
        // After recreation the fragment manager restores the fragment, and this field is taken from it.
        if (savedInstanceState == null)
        {
            fragment = OnlineAccountActiveFragment.newInstance();
            setMainFragment(fragment);
            // Only reached on first creation, so a recreated activity does not report the same
            // notification click again.
            loadArguments();
        }
        else
        {
            fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        }

        showUpNavigation();
    }

    private void loadArguments() {
        if (getIntent() != null && getIntent().getExtras() != null) {

            String trackingId = getIntent().getStringExtra("PARAM_TRACKING_ID");

            // A missing or empty tracking id sends no callback.
            if (trackingId != null && !TextUtils.isEmpty(trackingId)) {
                new NGTUtils(getContext()).notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
            }
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        switch (requestCode)
        {
            case PermissionUtils.REQUEST_EXTERNAL_STORAGE:
                // Only the first result is checked; a denial or an empty result array (a cancelled
                // request) leaves the download untouched.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    // Permission granted, retry the download
                    try
                    {
                        // The catch below also covers a null or differently typed fragment: any
                        // failure in the cast or the retry is only printed as a stack trace.
                        OnlineAccountActiveFragment onlineAccountActiveFragment = (OnlineAccountActiveFragment) fragment;
                        onlineAccountActiveFragment.executeDownload(onlineAccountActiveFragment.getTicket());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
                break;

            default:
                break;
        }
        // Forwarded for every request code, so the base class still sees results this switch
        // ignores.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
