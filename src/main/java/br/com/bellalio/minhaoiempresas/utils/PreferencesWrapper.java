/*
 * Keeps the app's key-value settings in an encrypted SecurePreferences file whose key comes from a
 * native method. initPreferences must run before getInstance. It stores the application context
 * statically and moves any entries in the plain SharedPreferences file named after the package
 * into the encrypted store, then clears the plain file. The typed getters and setters all go
 * through the lazily created encrypted store. The Home entity is stored as JSON and also kept as
 * an in-memory copy.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bellalio.minhaoiempresas.model.entities.Home;

import com.google.gson.Gson;
import com.securepreferences.SecurePreferences;

import java.util.Map;

public class PreferencesWrapper {

    private static Home sHome;

    static {
        // Loads the native library behind getKey, which must be available before the encrypted
        // store is first created.
        System.loadLibrary("keys");
    }

    private static PreferencesWrapper sPreferencesWrapper;
    private static Context sContext;
    private static SharedPreferences sSharedPreferences;

    private PreferencesWrapper(Context context) {
        // Stored statically, so every instance method uses this context; initPreferences passes
        // the application context rather than the caller's.
        sContext = context;
    }

    public static void initPreferences(Context context) {
        if(sPreferencesWrapper == null) {
            sPreferencesWrapper = new PreferencesWrapper(context.getApplicationContext());
        }

        // Runs on every initPreferences call; after the first migration the plain file is empty
        // and the method returns at once.
        copyUnsafePreferencesToSafe();
    }

    public static PreferencesWrapper getInstance() {
        if(sPreferencesWrapper == null) {
            throw new IllegalStateException("Preferences Wrapper wasn't initialized. Call initPreferences(Context context) to initialize this.");
        }

        return sPreferencesWrapper;
    }

    public void putString(String key, String value) {
        save(key, value);
    }

    public void putBoolean(String key, boolean value) {
        save(key, value);
    }

    public void putInt(String key, int value) {
        save(key, value);
    }

    public String getString(String key) {
        // A missing key comes back as an empty string, not null.
        return getSafePreferences().getString(key, "");
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getSafePreferences().getBoolean(key, defaultValue);
    }

    public int getInt(String key) {

        // A key holding a non-int value makes getInt throw ClassCastException; that case, like a
        // missing key, yields 0.
        try {
            return getSafePreferences().getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }

    }

    private void save(String key, String value) {
        getSafePreferences().edit().putString(key, value).apply();
    }

    private void save(String key, boolean value) {
        getSafePreferences().edit().putBoolean(key, value).apply();
    }

    private void save(String key, int value) {
        getSafePreferences().edit().putInt(key, value).apply();
    }

    private SharedPreferences getSafePreferences() {

        if (sSharedPreferences == null) {
            // Created once and reused, so the native key is fetched only on this first access.
            sSharedPreferences = new SecurePreferences(sContext, getKey(), "my_custom_prefs.xml");
        }

        return sSharedPreferences;
    }

    private SharedPreferences getUnsafePreferences() {
        return sContext.getSharedPreferences(sContext.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putHome(Home receivedHome) {
        // The in-memory copy is replaced together with the stored JSON, so getHome returns the new
        // object without parsing.
        sHome = receivedHome;
        save("PREFERENCES_HOME", new Gson().toJson(receivedHome));
    }

    public Home getHome() {

        // Parsed from storage only while nothing is cached; later calls return the same object.
        if (sHome == null) {
            sHome = new Gson().fromJson(getString("PREFERENCES_HOME"), Home.class);
        }

        return sHome;
    }

    public void clearLogin() {

        // Overwrites the login keys with empty strings and false instead of removing them;
        // getString returns an empty string either way.
        putString("COMPANY_NAME", "");
        putString("COMPANY_DOCUMENT", "");
        putString("REGISTER_EMAIL", "");
        putString("REGISTER_NAME", "");
        putString("REGISTER_PHONE", "");
        putString("USER_TOKEN", "");
        putBoolean("IS_LOGGED", false);
        putBoolean("NEED_CONFIRM_REGISTER", false);
    }

    private static void copyUnsafePreferencesToSafe() {
        PreferencesWrapper preferencesWrapper = PreferencesWrapper.getInstance();

        //buscando SharedPreference inseguro
        final SharedPreferences unsafeSharedPreferences = preferencesWrapper.getUnsafePreferences();
        Map<String, ?> allEntries = unsafeSharedPreferences.getAll();
        if(allEntries == null || allEntries.isEmpty()) return;

        SharedPreferences.Editor editor = preferencesWrapper.getSafePreferences().edit();
        for(String key : allEntries.keySet()) {
            Object value = allEntries.get(key);
            // Only String, Boolean and Integer values are copied; entries of other types are not
            // carried over, yet the clear below empties the whole plain file.
            if(value instanceof  String) {
                editor.putString(key, (String) value);
            } else if (value instanceof  Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            }
        }
        // commit writes synchronously, so the encrypted copy is stored before the plain file is
        // cleared.
        editor.commit();

        //deleta arquivo de SharedPreference inseguro
        unsafeSharedPreferences.edit().clear().commit();
    }

    public native String getKey();
}
