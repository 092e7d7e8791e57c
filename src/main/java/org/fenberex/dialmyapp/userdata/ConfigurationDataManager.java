package org.fenberex.dialmyapp.userdata;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.http.HttpRequest;
import app.http.JsonResponseParser;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Keeps the SDK configuration in step with the server (GET CONFIGURATION_PATH) and answers the
 * scope questions from it. The answer may hold:
 * "ownerWildcards" - patterns (regular expressions) for the user's own number: a user whose number
 * matches none is out of scope (no patterns: everyone is in scope);
 * "phoneWildcards" - patterns for the dialed numbers that are in scope (none: every number);
 * "updateIntervals" - {subsystem name: ms}, stored as UPDATE_INTERVAL_FROM_SERVER_name.
 */
public class ConfigurationDataManager extends ValueReportingSubsystem {
    public static final Long SYNC_INTERVAL_MILLIS = DateUtils.DAY_IN_MILLIS;
    public static final String CONFIGURATION_PATH = "/phone.configuration";
    public static final String OWNER_WILDCARD_FROM_SERVER = "OWNER_WILDCARD_FROM_SERVER";
    public static final String PHONE_WILDCARD_FROM_SERVER = "PHONE_WILDCARD_FROM_SERVER";

    public ConfigurationDataManager(Context context) {
        super(context, "ConfigurationDataManager", CONFIGURATION_PATH);
    }

    @Override
    public Long getDefaultInterval() {
        return SYNC_INTERVAL_MILLIS;
    }

    @Override
    public Object wantToSend() {
        forcePending.set(false);
        return "configuration";
    }

    @Override
    public boolean doSend(Object data) throws Exception {
        final HttpRequest<JSONObject> request = restClient.createRequest(HttpRequest.HttpMethod.GET, url, new JsonResponseParser(), true);
        final JSONObject configuration = request.executeSync();
        if (configuration == null) {
            scheduleUpdateWhenNetworkNotAvailable();
            return false;
        }
        apply(configuration);
        saveDataAndSchedule(configuration.toString(), System.currentTimeMillis());
        return true;
    }

    public void apply(JSONObject configuration) {
        final PreferencesHolder prefs = application.getPreferences();
        if (configuration.has("ownerWildcards")) {
            prefs.putStringSet(OWNER_WILDCARD_FROM_SERVER, toSet(configuration.optJSONArray("ownerWildcards")));
        }
        if (configuration.has("phoneWildcards")) {
            prefs.putStringSet(PHONE_WILDCARD_FROM_SERVER, toSet(configuration.optJSONArray("phoneWildcards")));
        }
        final JSONObject intervals = configuration.optJSONObject("updateIntervals");
        if (intervals != null) {
            for (Iterator<String> names = intervals.keys(); names.hasNext(); ) {
                final String name = names.next();
                prefs.putLong("UPDATE_INTERVAL_FROM_SERVER_" + name, intervals.optLong(name));
            }
            for (Subsystem subsystem : application.subsystems) {
                if (subsystem instanceof ValueReportingSubsystem) {
                    ((ValueReportingSubsystem) subsystem).rescheduleIfIntervalChanged();
                }
            }
        }
    }

    public static Set<String> toSet(JSONArray array) {
        final Set<String> set = new HashSet<>();
        for (int k = 0; array != null && k < array.length(); k++) {
            final String value = array.optString(k, null);
            if (!TextUtils.isEmpty(value)) {
                set.add(value);
            }
        }
        return set;
    }

    public static boolean matchesAny(Set<String> patterns, String number) {
        final String value = number == null ? "" : number;
        for (String pattern : patterns) {
            try {
                if (Pattern.matches(pattern, value)) {
                    return true;
                }
            } catch (PatternSyntaxException e) {
                BaseApplication.w("bad wildcard " + pattern);
            }
        }
        return false;
    }

    /**
     * Whether the user's own number matches the owner wildcards (always, when there are none).
     */
    public static boolean isClientInScope(BaseApplication application) {
        final Set<String> owners = application.getPreferences().getStringSet(OWNER_WILDCARD_FROM_SERVER);
        if (owners.isEmpty()) {
            return true;
        }
        return matchesAny(owners, application.get(PhoneManager.class).getDetectedPhoneNumber());
    }

    /**
     * A user in scope with no phone wildcards: every number may be intercepted.
     */
    public static boolean isScopeUnrestricted(BaseApplication application) {
        return isClientInScope(application) && application.getPreferences().getStringSet(PHONE_WILDCARD_FROM_SERVER).isEmpty();
    }

    /**
     * A user in scope dialing a number that matches a phone wildcard.
     */
    public static boolean isPhoneInScope(BaseApplication application, String phone) {
        return isClientInScope(application) && matchesAny(application.getPreferences().getStringSet(PHONE_WILDCARD_FROM_SERVER), phone);
    }
}
