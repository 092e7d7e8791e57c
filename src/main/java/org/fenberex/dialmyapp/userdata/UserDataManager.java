package org.fenberex.dialmyapp.userdata;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.device.info.UserData;
import app.http.HttpRequest;
import app.http.StringParser;

import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Reports the user data (device, app, SIM, settings, company preferences, permissions) to the
 * server: POST USER_DATA_PATH with the UserData JSON. The answer may carry "prefs", an object of
 * company preferences (each a JSON object, such as blockedPhoneNumber), which are stored in the
 * "UserDataManager" preferences that the call receiver and the profiles read.
 */
public class UserDataManager extends ValueReportingSubsystem {
    public static final Long UPDATE_INTERVAL_MILLIS = DateUtils.DAY_IN_MILLIS;
    public static final String USER_DATA_PATH = "/phone.userdata";

    public UserDataManager(Context context) {
        super(context, "UserDataManager", USER_DATA_PATH);
    }

    @Override
    public Long getDefaultInterval() {
        return UPDATE_INTERVAL_MILLIS;
    }

    /**
     * Sends the user data now.
     */
    public void refreshUserData() {
        updateUserData(false);
    }

    /**
     * Sends the user data; with respectMinPeriod only when the minimal update period has passed.
     */
    public void updateUserData(boolean respectMinPeriod) {
        if (respectMinPeriod && !checkUpdatePeriod()) {
            return;
        }
        sendUpdate(true);
    }

    @Override
    public Object wantToSend() {
        forcePending.set(false);
        return new UserData(application).toJson(true, false).toString();
    }

    @Override
    public boolean doSend(Object data) throws Exception {
        final HttpRequest<String> request = restClient.createRequest(HttpRequest.HttpMethod.POST, url, new StringParser(), true);
        request.setBody(data.toString());
        final String reply = request.executeSync();
        if (reply == null) {
            scheduleUpdateWhenNetworkNotAvailable();
            return false;
        }
        storePrefs(reply);
        saveDataAndSchedule(data.toString(), System.currentTimeMillis());
        return true;
    }

    public void storePrefs(String reply) {
        if (TextUtils.isEmpty(reply)) {
            return;
        }
        try {
            final JSONObject prefs = new JSONObject(reply).optJSONObject("prefs");
            if (prefs == null) {
                return;
            }
            final PreferencesHolder userPrefs = new PreferencesHolder(application.getSharedPreferences("UserDataManager", Context.MODE_PRIVATE));
            for (Iterator<String> keys = prefs.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                final JSONObject value = prefs.optJSONObject(key);
                if (value != null) {
                    userPrefs.putString(key, value.toString());
                }
            }
        } catch (JSONException e) {
            e("user data reply is not JSON", e);
        }
    }
}
