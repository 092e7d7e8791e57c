package br.com.bellalio.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log used by the app's utilities.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
