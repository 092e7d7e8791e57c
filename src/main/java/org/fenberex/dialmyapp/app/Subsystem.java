package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Base for named subsystems. The lifecycle hooks only log unless overridden.
 */
public class Subsystem extends AppAware {
	public static final String FIRST_LAUNCH = "firstLaunch";
	public final PreferencesHolder preferences;

	public Subsystem(Context context, String name) {
		super(context, name);
		preferences = application.preferences;
	}

	public void configure() {
		i("configure");
	}

	public void postConfigure() {
		i("postConfigure");
	}

	public void onStartup() {
		i("onStartup");
	}

	/**
	 * Subclasses using this must override handleIntent, because the base version throws.
	 */
	public void handleIntentAsync(final Intent intent) {
		execute(new Runnable() {
			@Override
			public void run() {
				handleIntent(intent);
			}
		});
	}

	public void handleIntent(Intent intent) {
		throw new UnsupportedOperationException();
	}
	
	public void setFirstLaunch(boolean firstLaunch){
		preferences.putBoolean(FIRST_LAUNCH, firstLaunch);
	}
	
	public boolean isFirstLaunch(){
		// Reads as true until setFirstLaunch(false) has been stored.
		return preferences.getBoolean(FIRST_LAUNCH, true);
	}

    public boolean checkIfNewWakeupSetup() {
        return false;
    }

    public void onMessage(JSONObject obj) {
		e("Unexpected Message:\t" + obj.toString());
	}

	public void scheduleWakeupOnce(long when, Bundle data) {
		// The wakeup is registered under this subsystem's name, so it is routed back by name.
		application.scheduleWakeupOnce(name, when, data);
	}

	public void scheduleRepeatingWakeup(long nextWakeup, long interval, Bundle data) {
		application.scheduleRepeatingWakeup(name, nextWakeup, interval, data);
	}

    public void debugBroadcast(String... actions) {
        application.debugBroadcast(actions);
    }

    public void localBroadcast(Intent i) {
        application.localBroadcast(i);
    }
}
