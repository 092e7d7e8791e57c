package org.fenberex.dialmyapp.util.preferences;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A first-in first-out queue of strings kept in its own preferences file, so entries survive a
 * restart until they are removed.
 */
public class QueuePrefs {
    public static final String KEY = "queue";

    public final PreferencesHolder preferences;

    public QueuePrefs(Context context, String name) {
        preferences = new PreferencesHolder(context.getSharedPreferences(name + "Queue", Context.MODE_PRIVATE));
    }

    public synchronized void put(String data) {
        final JSONArray queue = load();
        queue.put(data);
        preferences.putStringAndCommit(KEY, queue.toString());
    }

    /**
     * The oldest entry, or null when the queue is empty.
     */
    public synchronized String get() {
        final JSONArray queue = load();
        return queue.length() > 0 ? queue.optString(0) : null;
    }

    /**
     * Drops the oldest entry.
     */
    public synchronized void remove() {
        final JSONArray queue = load();
        if (queue.length() > 0) {
            queue.remove(0);
            preferences.putStringAndCommit(KEY, queue.toString());
        }
    }

    public synchronized int size() {
        return load().length();
    }

    public JSONArray load() {
        try {
            return new JSONArray(preferences.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
