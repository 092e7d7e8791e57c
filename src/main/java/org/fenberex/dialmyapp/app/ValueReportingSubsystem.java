package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ValueReportingSubsystem extends ReportingSubsystem {
	public final String savedDataKey;

	public final String lastUpdateKey;
	public final AtomicBoolean forcePending = new AtomicBoolean(false);
	public long updateInterval;

	public ValueReportingSubsystem(Context context, String name, String url) {
		super(context, name, url);

		// This runs inside the constructor, before the subclass fields are set. getDefaultInterval
		// must therefore not rely on subclass state.
		loadUpdateInterval();

		lastUpdateKey = name + "_lastUpdate";
		savedDataKey = name + "_savedData";
	}

	public abstract Long getDefaultInterval();

	public void prepareForceExtras(long when, boolean dropSavedData) {
		Bundle extras;
		extras = new Bundle();
		extras.putBoolean("force", dropSavedData);
	}

	public void loadUpdateInterval() {
		updateInterval = getUpdateInterval(name);
	}

	public void rescheduleIfIntervalChanged() {
		long interval = getUpdateInterval(name);
		// Work is rescheduled only on a change. replace=true swaps out the existing periodic work
		// for this name.
		if(interval != updateInterval) {
			loadUpdateInterval();
			WakeUpServiceJob.schedulePeriodicOnMain(
					name,
					updateInterval,
					new Bundle(),
					true,
					application);
		}
	}

	public void clearSavedData() {
		preferences.putString(savedDataKey, "");
		preferences.putLong(lastUpdateKey, 0);
	}

	public void forgetLastData() {
		clearSavedData();
	}

	public void scheduleNextUpdate() {
		float randomPartCoef = application.getPreferences().getFloat("DMA_KEY_UPDATE_PERIOD_RANDOM_PART_COEF_VRS", 0.2f);
		// A random stretch of 0 to coef. For an interval of 60 min and coef 0.2, the delay lands
		// between 60 and 72 min. The cast truncates.
		long delay = (long) ((1.0 + Math.random() * randomPartCoef) * updateInterval);
		i("Scheduling next update in " + (delay/60000) + " min");
		prepareForceExtras(System.currentTimeMillis() + delay, false);
	}

	@Override
	public void handleIntent(Intent intent) {
		i(".handleIntent()");

		boolean isForce = intent.getBooleanExtra("force", false);
		sendUpdate(isForce);
	}

	@Override
	public void onPackageReplaced() {
		sendUpdate(false);
	}

	@Override
	public void onStartup() {
		super.onStartup();
	}

	@Override
	public void scheduleUpdateWhenNetworkNotAvailable() {
		scheduleNextUpdate();
	}

	/**
	 * This is a no-op, so reporting happens only through sendUpdate(true), which calls the parent
	 * directly.
	 */
	@Override
	public void tryReport() {
		// skip
	}

	public void sendUpdate(boolean isForce) {
		// A non-forced update does nothing.
		if (isForce) {
			i("try send update");
			// Saved data is cleared and the flag set before reporting starts, so the report sees
			// both.
			clearSavedData();
			forcePending.set(true);
			super.tryReport();
		}
	}

	public void saveDataAndSchedule(String data, long when) {
		preferences.putString(savedDataKey, data);
		preferences.putLong(lastUpdateKey, when);

		float randomPartCoef = application.getPreferences().getFloat("DMA_KEY_UPDATE_PERIOD_RANDOM_PART_COEF_VRS", 0.2f);
		long delay = (long) ((1.0 + Math.random() * randomPartCoef) * updateInterval);
		i("Scheduling next update in " + (delay/60000) + " min");
		prepareForceExtras(when + delay, false);
	}

	public Long getUpdateInterval(String name) {
		// An interval stored from the server for this name overrides the default.
		return preferences.getLong("UPDATE_INTERVAL_FROM_SERVER_" + name, getDefaultInterval());
	}

	/**
	 * Returns false only when less than the minimum period (default 1 h) has passed. For example,
	 * last=1,000,000 and now=2,000,000 gives a gap of 1,000,000 < 3,600,000, so it returns false.
	 * Any exception returns true.
	 */
	public synchronized boolean checkUpdatePeriod() {
		try {
			long minUpdatePeriod = preferences.getLong(name+"_minUpdatePeriod", 60*60*1000);
			long lastUpdate = preferences.getLong(name + "_newlastupdate", 0);
			if (System.currentTimeMillis() - lastUpdate < minUpdatePeriod) {
				BaseApplication.i(name + " update cancel. minimal update period is not passed yet");
				return false;
			}
			// The time is recorded when the check passes, not after a send. Synchronized, so two
			// callers cannot both pass the same window.
			preferences.putLong(name + "_newlastupdate", System.currentTimeMillis());
		}
		catch (Throwable exc) {
			BaseApplication.i("exception in udpatePeriod mechanism "+exc.getMessage());
		}
		return true;
	}
}
