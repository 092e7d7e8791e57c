/*
 * Keeps two persisted flags, one that stops the whole library and one that switches interception,
 * and stores the custom interception map as JSON. Each method builds a fresh PreferencesHolder per
 * call, so this class holds no state of its own. Stopping also cancels three named wakeups.
 */
package org.fenberex.dialmyapp.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

public class DMAController
{
	public static final String DMA_INTERCEPTING_STATE = "DMA_INTERCEPTING_STATE";
	public static final String DMA_STOPPED_STATE = "DMA_STOPPED_STATE";

	/**
	 * Defaults to true, so the library intercepts until stopIntercepting writes false.
	 */
	public static boolean getInterceptingState(final Context context)
	{
		final PreferencesHolder preferences = new PreferencesHolder(context);
		return preferences.getBoolean(DMA_INTERCEPTING_STATE, true);
	}
	/**
	 * Defaults to false, so nothing counts as stopped until stopDMA writes true.
	 */
	public static boolean getStoppedState(final Context context)
	{
		final PreferencesHolder preferences = new PreferencesHolder(context);
		return preferences.getBoolean(DMA_STOPPED_STATE, false);
	}

	/**
	 * Writes only when the flag reads true, and the end state is false either way. Only the flag
	 * is cleared; the wakeups that stopDMA cancels are not rescheduled here.
	 */
	public static void resumeDMA(final Context context)
	{
		if (DMAController.getStoppedState(context))
		{
			final PreferencesHolder preferences = new PreferencesHolder(context);
			preferences.putBoolean(DMA_STOPPED_STATE, false);
		}
	}

	public static void resumeIntercepting(final Context context)
	{
		final PreferencesHolder preferences = new PreferencesHolder(context);
		preferences.putBoolean(DMA_INTERCEPTING_STATE, true);
	}

	/**
	 * Writes to the explicitly named preferences file instead of the context-based holder. Each
	 * value becomes Interceptor.toString(), "<intent uri>:<label>", and the whole map is stored as
	 * one JSON object under "INTERCEPTORS_MAP", replacing any earlier map.
	 */
	public static void setCustomInterceptionNumbers(final Context app, final Map<String, Interceptor> customInterceptionNumbers)
	{
		final PreferencesHolder preferences = new PreferencesHolder(app.getSharedPreferences("AbstractCallReceiverPreferences", Context.MODE_PRIVATE));
		Map<String, String> interceptorsStringsMap = new HashMap();
		for (Map.Entry<String, Interceptor> entry : customInterceptionNumbers.entrySet())
		{
			interceptorsStringsMap.put(entry.getKey(), entry.getValue().toString());
		}

		preferences.putString("INTERCEPTORS_MAP", new JSONObject(interceptorsStringsMap).toString());
	}

	public static void stopDMA(final Context context)
	{
		final PreferencesHolder preferences = new PreferencesHolder(context);
		preferences.putBoolean(DMA_STOPPED_STATE, true);
		BaseApplication.cancelWakeup("WellknownManager", context);
		BaseApplication.cancelWakeup("GCMManager", context);
		BaseApplication.cancelWakeup("UserDataManager", context);
	}

	public static void stopIntercepting(final Context context)
	{
		final PreferencesHolder preferences = new PreferencesHolder(context);
		preferences.putBoolean(DMA_INTERCEPTING_STATE, false);
	}
}
