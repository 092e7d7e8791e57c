/*
 * Reads and writes three server host names kept in preferences, each with a fixed default that is
 * returned while nothing is stored. Getters and setters share the key constants, so a value set
 * here is what the matching getter returns next.
 */
package org.fenberex.dialmyapp.api;

import android.content.Context;

import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

public class RestClientConfiguration
{
	public static final String API_SERVER_HOST = "dma_api_server_host";
	public static final String GA_SERVER_HOST = "dma_ga_server_host";
	public static final String CDN_SERVER_HOST = "dma_cdn_server_host";

	public static final String APIServerHostDefault = "api.service.example";
	public static final String GAServerHostDefault = "ga.service.example";
	public static final String StorageServerHostDefault = "cdn.service.example";

	/**
	 * Overload for callers that already hold a PreferencesHolder, so no new one is built.
	 */
	public static String getAPIServerHost(PreferencesHolder p)
	{
		return p.getString(API_SERVER_HOST, APIServerHostDefault);
	}

	public static String getAPIServerHost(Context c)
	{
		return new PreferencesHolder(c).getString(API_SERVER_HOST, APIServerHostDefault);
	}

	public static String getGAServerHost(Context c)
	{
		return new PreferencesHolder(c).getString(GA_SERVER_HOST, GAServerHostDefault);
	}

	public static String getStorageServerHost(Context c)
	{
		return new PreferencesHolder(c).getString(CDN_SERVER_HOST, StorageServerHostDefault);
	}

	/**
	 * Stores v as given, with no check, and later reads return it instead of the default.
	 */
	public static void setAPIServerHost(String v, Context c)
	{
		new PreferencesHolder(c).putString(API_SERVER_HOST, v);
	}

	public static void setGAServerHost(String v, Context c)
	{
		new PreferencesHolder(c).putString(GA_SERVER_HOST, v);
	}

	public static void setStorageServerHost(String v, Context c)
	{
		new PreferencesHolder(c).putString(CDN_SERVER_HOST, v);
	}
}
