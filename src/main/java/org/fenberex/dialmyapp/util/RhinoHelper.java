package org.fenberex.dialmyapp.util;

import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONObject;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import company.profiles.ProfileAction;

import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * A profile action (or its whole profile) may limit its interception with a JavaScript condition
 * under "intercept-if", for example "hour >= 8 && hour < 20". The script sees phone (the number
 * called), profile (the profile key), hour (0-23), dayOfWeek (1 = Sunday) and now (ms). It runs
 * in Rhino's interpreter, as Android cannot load generated classes.
 */
public class RhinoHelper {
    public static final String SCRIPT_KEY = "intercept-if";

    /**
     * True when there is no condition or the condition holds; false when it does not hold or
     * cannot be run.
     */
    public static boolean shouldDoInterception(BaseApplication application, String phone, ProfileAction action) {
        final String script = getScript(action);
        if (TextUtils.isEmpty(script)) {
            return true;
        }
        final Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            final Scriptable scope = cx.initSafeStandardObjects();
            final Calendar now = Calendar.getInstance();
            ScriptableObject.putProperty(scope, "phone", phone);
            ScriptableObject.putProperty(scope, "profile", action.profile.getProfileKey());
            ScriptableObject.putProperty(scope, "hour", now.get(Calendar.HOUR_OF_DAY));
            ScriptableObject.putProperty(scope, "dayOfWeek", now.get(Calendar.DAY_OF_WEEK));
            ScriptableObject.putProperty(scope, "now", (double) now.getTimeInMillis());
            final Object result = cx.evaluateString(scope, script, SCRIPT_KEY, 1, null);
            final boolean intercept = Context.toBoolean(result);
            BaseApplication.i("intercept-if for " + phone + ": " + intercept);
            return intercept;
        } catch (RuntimeException e) {
            BaseApplication.w("intercept-if failed for " + phone + ": " + e);
            return false;
        } finally {
            Context.exit();
        }
    }

    /**
     * The action's own condition, else its profile's.
     */
    public static String getScript(ProfileAction action) {
        final JSONObject json = action.getJson();
        String script = json != null ? json.optString(SCRIPT_KEY, null) : null;
        if (TextUtils.isEmpty(script)) {
            final JSONObject profile = action.profile.getProfileJson();
            script = profile != null ? profile.optString(SCRIPT_KEY, null) : null;
        }
        return script;
    }
}
