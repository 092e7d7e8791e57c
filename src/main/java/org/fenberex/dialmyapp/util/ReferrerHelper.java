package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Reads the install referrer from the Play Store once and keeps its query string
 * ("utm_source=...&phonenumber=...") under dma_referrerUrl in the app's default preferences,
 * where UserData reports it. A phone number it carries is taken over as the user's number
 * (dma_referrer_phonenumber), which PhoneNumberDetectionManager uses when nothing better is known.
 */
public class ReferrerHelper {
    public static final String REFERRER_URL = "dma_referrerUrl";
    public static final String REFERRER_PHONE_NUMBER = "dma_referrer_phonenumber";
    public static final String REFERRER_CHECKED = "dma_referrer_checked";
    public static final String[] PHONE_PARAMETERS = {"phonenumber", "phone_number", "phone", "msisdn"};

    public static void extractReferrer(final Context context) {
        final PreferencesHolder preferences = new PreferencesHolder(context);
        final String stored = PreferenceManager.getDefaultSharedPreferences(context).getString(REFERRER_URL, "");
        if (!TextUtils.isEmpty(stored) || preferences.getBoolean(REFERRER_CHECKED, false)) {
            storePhoneNumber(context, stored);
            return;
        }
        try {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
            client.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    try {
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                            final ReferrerDetails details = client.getInstallReferrer();
                            final String referrer = details.getInstallReferrer();
                            PreferenceManager.getDefaultSharedPreferences(context).edit()
                                    .putString(REFERRER_URL, referrer == null ? "" : referrer).apply();
                            storePhoneNumber(context, referrer);
                        }
                        // Only a definite answer ends the checks; an unavailable store is asked
                        // again on the next start.
                        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK
                                || responseCode == InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED) {
                            preferences.putBoolean(REFERRER_CHECKED, true);
                        }
                    } catch (Exception e) {
                        BaseApplication.w("install referrer not readable: " + e);
                    } finally {
                        client.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        } catch (RuntimeException e) {
            BaseApplication.w("install referrer service not available: " + e);
        }
    }

    public static void storePhoneNumber(Context context, String referrer) {
        final String phone = TextUtils.isEmpty(referrer) ? null : getPhoneNumber(referrer);
        final PreferencesHolder preferences = new PreferencesHolder(context);
        if (!TextUtils.isEmpty(phone) && TextUtils.isEmpty(preferences.getString(REFERRER_PHONE_NUMBER, ""))) {
            preferences.putString(REFERRER_PHONE_NUMBER, phone);
        }
    }

    /**
     * The phone number parameter of a referrer query string (also accepted with a leading "?" or
     * as a whole URL); null when it has none.
     */
    public static String getPhoneNumber(String referrer) {
        final String query = referrer.contains("?") ? referrer.substring(referrer.indexOf('?') + 1) : referrer;
        final Uri uri = Uri.parse("referrer://install?" + query);
        for (String name : PHONE_PARAMETERS) {
            final String value = uri.getQueryParameter(name);
            if (!TextUtils.isEmpty(value)) {
                return value.trim();
            }
        }
        return null;
    }
}
