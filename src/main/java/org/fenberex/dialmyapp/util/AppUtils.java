package org.fenberex.dialmyapp.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.fenberex.dialmyapp.app.BaseApplication;

public class AppUtils {

    /**
     * Whether Google Play services, which push messages need, are usable; the answer is logged.
     */
    public static boolean isGooglePlayServicesAvailable(Context context) {
        int result;
        try {
            result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        } catch (Throwable t) {
            result = ConnectionResult.SERVICE_MISSING;
        }
        BaseApplication.i("Google Play services status: " + result);
        return result == ConnectionResult.SUCCESS;
    }
}
