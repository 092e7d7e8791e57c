package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * The device's connectivity as the SDK needs it, and whether call interception is switched on.
 */
public class NetworkManager extends AppAware<BaseApplication> {

    public NetworkManager(Context context) {
        super(context, "NetworkManager");
    }

    public static NetworkInfo activeNetwork(Context context) {
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm != null ? cm.getActiveNetworkInfo() : null;
        } catch (SecurityException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        final NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public boolean ifNetworkAvailable() {
        return isNetworkAvailable(application);
    }

    public boolean ifOnWifi() {
        final NetworkInfo info = activeNetwork(application);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean ifInRoaming() {
        final TelephonyManager tm = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.isNetworkRoaming()) {
            return true;
        }
        final NetworkInfo info = activeNetwork(application);
        return info != null && info.isRoaming();
    }

    /**
     * False after DMAController.stopIntercepting, until resumeIntercepting.
     */
    public boolean ifCallInterceptionIsEnabled() {
        return DMAController.getInterceptingState(application);
    }
}
