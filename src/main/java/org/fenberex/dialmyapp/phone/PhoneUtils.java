package org.fenberex.dialmyapp.phone;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.messages.GCMManager;
import org.fenberex.dialmyapp.util.Injectable;

/**
 * Country of the SIM and the network, the SDK part of push payloads, and rejecting a call.
 */
public class PhoneUtils implements Injectable {
    public static final String NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    public final Context context;

    public PhoneUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getName() {
        return "PhoneUtils";
    }

    @Override
    public void destroy() {
    }

    /**
     * Upper-case ISO country of the SIM ("BR"); the network's, then the locale's, when the SIM
     * gives none.
     */
    public String getSimCountryIso() {
        return getCountryCode(false);
    }

    /**
     * Upper-case ISO country: of the network when fromNetwork is set, else of the SIM; the other
     * one, then the locale, serve as fallbacks.
     */
    public String getCountryCode(boolean fromNetwork) {
        String iso = null;
        final TelephonyManager tm = ContextWrapperEx.getTelephonyManager(context);
        if (tm != null) {
            iso = fromNetwork ? tm.getNetworkCountryIso() : tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = fromNetwork ? tm.getSimCountryIso() : tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }

    /**
     * The "dma_library_data" of a push: its "messages" (or the object itself, as one message) go
     * to the subsystems named by each message's "service" (MessageManager by default).
     */
    public void handlePushData(JSONObject data) {
        final BaseApplication application = InjectingRef.getApplicationInstance(context);
        if (application == null) {
            BaseApplication.w("push data dropped: no application");
            return;
        }
        // a push is an entry into the SDK, as a receiver or a worker is: the subsystems start first
        application.startup();
        final GCMManager gcmManager = application.get(GCMManager.class);
        final JSONArray messages = data.optJSONArray("messages");
        if (messages != null) {
            gcmManager.dispatchMessages(messages);
        } else {
            gcmManager.dispatchMessage(data);
        }
    }

    /**
     * Ends the current call through the telecom service; when that is not possible, asks the user
     * for notification access (the route through the call notification) with the given tips.
     */
    public static void rejectCall(PhoneManager phoneManager, Activity activity, boolean shutdownCall, String fromClass, String tip1, String tip2) {
        if (phoneManager.endCall()) {
            return;
        }
        askNotificationPermission(phoneManager, activity, shutdownCall, fromClass, tip1, tip2);
    }

    /**
     * Opens the notification access settings, showing the tips that are given. With shutdownCall
     * the call is ended first where the telecom service allows it.
     */
    public static void askNotificationPermission(PhoneManager phoneManager, Activity activity, boolean shutdownCall, String fromClass, String tip1, String tip2) {
        if (shutdownCall) {
            phoneManager.endCall();
        }
        BaseApplication.i("askNotificationPermission from " + fromClass);
        for (String tip : new String[]{tip1, tip2}) {
            if (!TextUtils.isEmpty(tip)) {
                Toast.makeText(activity, tip, Toast.LENGTH_LONG).show();
            }
        }
        try {
            activity.startActivity(new Intent(NOTIFICATION_LISTENER_SETTINGS));
        } catch (ActivityNotFoundException e) {
            BaseApplication.w("no notification access settings", e);
        }
    }
}
