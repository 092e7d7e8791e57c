package org.fenberex.dialmyapp.util.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typed access to one SharedPreferences file. The Context constructor opens the SDK's own file,
 * which the application's getPreferences(), DMAController and RestClientConfiguration share.
 * Values the server stored under another number type are converted when read.
 */
public class PreferencesHolder {
    public static final String SDK_PREFERENCES = "DialMyAppPreferences";

    public final SharedPreferences preferences;

    public PreferencesHolder(Context context) {
        this(context.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE));
    }

    public PreferencesHolder(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getNative() {
        return preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        try {
            return preferences.getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return Boolean.parseBoolean(String.valueOf(preferences.getAll().get(key)));
        }
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Null when the key was never written.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        try {
            return preferences.getString(key, defValue);
        } catch (ClassCastException e) {
            final Object value = preferences.getAll().get(key);
            return value instanceof Set ? defValue : String.valueOf(value);
        }
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Written at once, for values that must survive a crash right after.
     */
    public boolean putStringAndCommit(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        final Number value = number(key);
        return value != null ? value.intValue() : defValue;
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        final Number value = number(key);
        return value != null ? value.longValue() : defValue;
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public float getFloat(String key, float defValue) {
        if (!preferences.contains(key)) {
            return defValue;
        }
        final Number value = number(key);
        return value != null ? value.floatValue() : defValue;
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * An empty set when the key was never written.
     */
    public Set<String> getStringSet(String key) {
        final Set<String> value = preferences.getStringSet(key, null);
        return value != null ? new HashSet<String>(value) : new HashSet<String>();
    }

    public void putStringSet(String key, Set<String> value) {
        preferences.edit().putStringSet(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * A map stored as one JSON object; empty when absent or unreadable.
     */
    public Map<String, String> loadMap(String key) {
        final Map<String, String> map = new HashMap<String, String>();
        final String json = getString(key);
        if (json == null) {
            return map;
        }
        try {
            final JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                final String name = keys.next();
                map.put(name, object.optString(name));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    public void saveMap(String key, Map<String, String> map) {
        putString(key, new JSONObject(map == null ? Collections.<String, String>emptyMap() : map).toString());
    }

    /**
     * The stored value as a number: numbers of any type, and strings that parse as one.
     */
    public Number number(String key) {
        final Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            try {
                return Double.valueOf(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }
}
