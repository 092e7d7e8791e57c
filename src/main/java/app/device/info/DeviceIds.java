/*
 * Derives and caches two device identifiers: an IMEI-style ID and a serial. It also reads the IMSI
 * on demand. The ID and serial are looked up first in static fields, then in preferences, and only
 * then from the telephony service or Build. Each freshly derived value is written back to
 * preferences, so a value stays stable across restarts once set. The loaders synchronize on the
 * class, so concurrent first calls cannot produce two different values.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

import app.config.AppDefaults;

public final class DeviceIds {

    public static String imei = "";
    public static String serial = "";

    /**
     * Returns "<id>_<serial>". It returns null only if a SecurityException escapes either loader.
     */
    public static String getDeviceKey(Context context) {
        try {
            return getImei(context) + "_" + loadSerial(context);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static synchronized String getImei(Context context) {
        return loadImei(context);
    }

    /**
     * Lookup order is: the static field, then the stored preference, then
     * TelephonyManager.getDeviceId unless AppDefaults.skipImei is set, then ANDROID_ID prefixed
     * "gena.", and finally a random ID prefixed "gen.".
     */
    public static synchronized String loadImei(Context context) {
        if (TextUtils.isEmpty(imei)) {
            String cachedImei = new PreferencesHolder(context).getString("dma_stored_IMEI", null);
            if (TextUtils.isEmpty(cachedImei)) {
                try {
                    if(!AppDefaults.skipImei) {
                        TelephonyManager telephonyManager = ContextWrapperEx.getTelephonyManager(context);
                        if (null != telephonyManager) {
                            imei = telephonyManager.getDeviceId();
                        }
                    }
                } catch (SecurityException ex) {
                    BaseApplication.w("seems that READ_PHONE_STATE permission is not granted, continue without it");
                }
                if (TextUtils.isEmpty(imei)) {
                    String androidId = "";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                        BaseApplication.i("Will generate based on the ANDROID_ID");
                        try {
                            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        } catch (Throwable e) {
                            BaseApplication.e("exception with get ANDROID_ID"+e);
                        }
                        // This is assigned even when ANDROID_ID came back empty or null, which
                        // yields "gena." or "gena.null". The empty check below replaces that case.
                        imei = "gena." + androidId;
                    }
                    // This is also reached below CUPCAKE, where androidId stays empty. A dashless
                    // UUID has 32 hex characters, and substring(0, 15) keeps the first 15, giving
                    // for example "gen.3f2a9c1e7b4d05a".
                    if (TextUtils.isEmpty(androidId)) {
                        imei = "gen." + UUID.randomUUID().toString().replaceAll("-", "").substring(0, 15);
                    }
                }
                // Persisting the value keeps a generated ID stable. Without it, each process start
                // would create a new random ID.
                if (!TextUtils.isEmpty(imei)) {
                    new PreferencesHolder(context).putStringAndCommit("dma_stored_IMEI", imei);
                }
            } else {
                imei = cachedImei;
            }
        }
        return imei;
    }



    /**
     * An empty static value or "unknown" counts as unset. Lookup order is: the stored preference,
     * then Build.SERIAL, then Build.getSerial on O and above, and finally a random fallback.
     */
    public static synchronized String loadSerial(Context context) {
        if (TextUtils.isEmpty(serial) || Build.UNKNOWN.equalsIgnoreCase(serial)) {
            String cached = new PreferencesHolder(context).getString("dma_stored_serial", null);
            if (!TextUtils.isEmpty(cached)) {
                return serial = cached;
            }
            // When Build.SERIAL reports unknown, Build.getSerial is tried only on O and above. If
            // it throws SecurityException, serial keeps its previous value.
            if (Build.UNKNOWN.equalsIgnoreCase(Build.SERIAL)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        serial = Build.getSerial();
                    } catch (SecurityException ignore){
                        BaseApplication.w("cannot read serial");
                    }
                }
            } else {
                serial = Build.SERIAL;
            }
            // substring(15) of the 32-character dashless UUID keeps the last 17 hex characters.
            if (Build.UNKNOWN.equalsIgnoreCase(serial) || TextUtils.isEmpty(serial)) {
                serial = UUID.randomUUID().toString().replaceAll("-", "").substring(15);
            }
            // The value is stored even when Build supplied it, so later process starts read it
            // from preferences.
            new PreferencesHolder(context).putStringAndCommit("dma_stored_serial", serial);
        }
        return serial;
    }

    /**
     * The IMSI is not cached; every call queries the telephony service again. It returns "" when
     * AppDefaults.skipImsi is set or permission is denied. Otherwise it returns whatever
     * getSubscriberId gives, which may be null.
     */
    public static String getImsi(Context context) {
        if(AppDefaults.skipImsi) return "";
		String imsi = "";
		try {
			TelephonyManager telephonyManager = ContextWrapperEx.getTelephonyManager(context);
			if (null != telephonyManager) {
				imsi = telephonyManager.getSubscriberId();
			}
		} catch (SecurityException ex) {
			BaseApplication.w("seems that READ_PHONE_STATE permission is not granted, continue without it, cannot take IMSI");
		}
		return imsi;
	}
}
