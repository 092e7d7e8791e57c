/*
 * Tracks company profiles for phone numbers, handing lookups, fetches and version merging to a
 * CompanyProfileCache held in profileState. configure loads the saved address book into that cache
 * and, on first launch, merges the profiles bundled with the app; onPackageReplaced repeats the
 * bundled merge. As a periodic subsystem it refreshes profiles from the CDN every 23 hours when a
 * preference allows. Server messages that list profiles with versions trigger fetches of only the
 * stale ones. Per-profile JSON is written to files under profiles.dir and read back lazily through
 * a 400-entry LRU cache, and listeners on a synchronized list hear about changed profile keys.
 */
package org.fenberex.dialmyapp.company;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.LruCache;

import company.profiles.CompanyProfile;
import company.profiles.CompanyProfileCache;
import company.profiles.ProfileAction;

import app.config.AppDefaults;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.PrefetchManager;
import org.fenberex.dialmyapp.util.SizedJSONObject;
import org.fenberex.dialmyapp.util.StreamUtils;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

public class CompanyProfileManager extends ValueReportingSubsystem {

    /**
     * Milliseconds in 24 hours: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    public static final Long DAY_MILLIS = 86400000L;

    /**
     * Receives the set of profile keys that notifyProfileListeners parses from a newline-separated
     * string.
     */
    public interface ProfileListener {
        public void onProfilesChanged(HashSet<String> profiles);
    }

    /**
     * Single receiver for notifyProfileChanged; requireUpdate is passed through unchanged.
     */
    public static interface UpdateCallback {
        public void onProfileChanged(final String profile, final boolean requireUpdate);
    }

	public RESTClient profileRestClient;

    /**
     * Set by the first miss in findProfile or getProfileInfo; after that, misses return at once
     * without the one extra lookup.
     */
    public boolean lookupRetried = false;

    public UpdateCallback updateCallback;

    public final List<ProfileListener> profileListeners = new ArrayList<ProfileListener>();

	/**
	 * Profile JSON keyed by profile name, capped at 400 entries since create is the only override,
	 * so each entry counts as one. On a miss get calls create, which parses the profile's file; a
	 * missing file or unparsable content yields null, and LruCache stores nothing for null, so the
	 * next get reads the file again.
	 */
	public LruCache<String, JSONObject> jsonCache = new LruCache<String, JSONObject>(400) {
		@Override
		public JSONObject create(String key) {
            i("creating JSON object for key=" + key);
			final File profileFile = getProfileFile(key);
			if (profileFile.exists()) {
				final String content = StreamUtils.getStreamContents(profileFile);
				try {
					return new JSONObject(content);
				} catch (JSONException e) {
					return null;
				}
			} else {
				return null;
			}
		}
	};
	
	/**
	 * Shared profile store, built with this manager so it can call back into it.
	 */
	public final CompanyProfileCache profileState = new CompanyProfileCache(this);

    public final PreferencesHolder userDataPreferences;

    public PrefetchManager prefetchManager;
	public BloomerManager bloomerManager;

//Persistence
    public static File getAddressBookFile(BaseApplication application) {
        return new File(application.getConfiguration().getFilesDir(application), "address_book.json");
    }

	public CompanyProfileManager(final Context context) {
        super(context, "CompanyProfileManager", "<unused url>");
        // Opened in private mode under the UserDataManager name and wrapped once; getPreferences
        // returns this same holder.
        final SharedPreferences preferences = application.getSharedPreferences("UserDataManager", Context.MODE_PRIVATE);
        userDataPreferences = new PreferencesHolder(preferences);
    }

	@Override
	public void configure() {
		super.configure();

        // The address book is merged only if the file could be read; a null result leaves
        // profileState as constructed.
        final File addressBookFile = getAddressBookFile(application);
        final String contents = StreamUtils.getStreamContents(addressBookFile);

        i("address_book found=" + contents);
        if (contents != null) {
            profileState.loadProfilesJson(contents);
        }

        application.debugBroadcast("ADDRESS BOOK LOADED");

        // Bundled profiles go in after the address book and with the version check on, so they are
        // skipped when the stored state is already as new.
        if (isFirstLaunch()) {
            loadPredefinedProfiles(true);
        }
	}

    public ProfileAction getProfile(String phone)
    {
        return loadProfile(phone, null);
    }

    /**
     * Looks the phone up among known phones; on the manager's first miss it sets lookupRetried and
     * asks once more, while later misses return null straight away.
     */
    public ProfileAction findProfile(String phone)
    {
        ProfileAction res = profileState.findKnownPhone(phone);
        if(res == null && !lookupRetried)
        {
            lookupRetried = true;
            res = profileState.findKnownPhone(phone);
        }
        return res;
    }

    public PreferencesHolder getPreferences() {
		return userDataPreferences;
	}

	/**
	 * Merges the bundled profile JSON into profileState. The update's version is the time field of
	 * the bundled local/config.json; with useVersion true, a version not above the current one
	 * stops here, e.g. bundled 100 against stored 100 loads nothing. A JSON error anywhere
	 * abandons the merge silently, and a null bundled JSON does nothing.
	 */
	public final void loadPredefinedProfiles(final boolean useVersion)
    {
        final String json = readPredefinedJson(application);
        if (json != null) {
            final CompanyProfileCache update = new CompanyProfileCache(this);
            try
            {
                update.version = new JSONObject(StreamUtils.getStreamContents(StreamUtils.openAsset(application, "asset:///local/config.json"))).optLong("time");
                if(useVersion && update.version <= profileState.version)
                {
                    i("not loading update from predefined as update.verion=" + update.version + " and state.version=" +profileState.version + " and loaded=" + useVersion);
                    return;
                }

                i("loading update from predefined as update.verion=" + update.version + " and state.version=" +profileState.version + " and loaded=" + useVersion);

                update.applyProfiles(new JSONObject(json));

                // On success the callback logs every profile key now held and broadcasts that the
                // bundled set is loaded.
                profileState.applyUpdatedProfiles(update, false, true, true, new ITypedCallback(){
                    @Override
                    public void onSucceed(Object result) {
                        for(final CompanyProfile profile: profileState.getAllProfiles())
                        {
                            i("Predefined: " + profile.getProfileKey());
                        }

                        application.debugBroadcast("PREDEFINED LOADED");
                    }
                });
            } catch (JSONException ex) {
            }
        }
	}

    /**
     * Splits a newline-separated key list into a set, so a, b, a on three lines gives {a, b}, and
     * hands that same set to every listener; a null or empty string notifies nobody.
     */
    public void notifyProfileListeners(String profiles)
    {
        if(!TextUtils.isEmpty(profiles))
        {
            final HashSet<String> profileKeys = new HashSet<String>(Arrays.asList(profiles.split("\n")));

            // Uses the same lock as addProfileListener and removeProfileListener, so the list
            // can't change mid-iteration; listener callbacks run while the lock is held.
            synchronized (profileListeners)
            {
                for(ProfileListener profileListener: profileListeners)
                {
                    profileListener.onProfilesChanged(profileKeys);
                }
            }
        }
    }

	public static String readPredefinedJson(BaseApplication application) {
		return application.getConfiguration().getPredefinedJsonContent(application);
	}

	/**
	 * Goes through jsonCache, so a miss loads from disk; the result is null when no readable
	 * profile file exists, and the assert acts only when assertions are enabled.
	 */
	public JSONObject getCachedJson(String profile) {
		final JSONObject result = jsonCache.get(profile);
		assert result != null;
		return result;
	}

	/**
	 * The key is UTF-8 encoded and Base64'd in URL-safe form without padding or line breaks, so
	 * the file name holds only letters, digits, '-' and '_' and no path separator. profiles.dir is
	 * created on each call if absent.
	 */
	public File getProfileFile(String profile) {
		final File filesDir = new File(application.getConfiguration().getFilesDir(application));
		final File profileFilesDir = new File(filesDir, "profiles.dir");
		profileFilesDir.mkdirs();
		String encodedProfile = null;
		try {
			encodedProfile = Base64.encodeToString(profile.getBytes("UTF-8"), Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
		}

		return new File(profileFilesDir, encodedProfile);
	}

	/**
	 * Caches the profile under its profile field before writing the same text to targetFile, so a
	 * later getCachedJson sees the new content without rereading; the file is overwritten whole
	 * and write errors are dropped.
	 */
	public void saveProfile(final File targetFile, final JSONObject profileJson) {
		final String asString = profileJson.toString();
		try {
			jsonCache.put(profileJson.optString("profile"), new SizedJSONObject(asString));
		} catch (JSONException e) {
			;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			final PrintWriter printWriter = new PrintWriter(fos);
			printWriter.print(asString);
			printWriter.flush();
			printWriter.close();
		} catch (IOException e) {
		}
	}

	@Override
	public boolean doSend(Object identity) throws Exception {
        // Runs only when the DMA_USE_PROFILES_FROM_CDN preference (default from AppDefaults) is
        // on; the method returns true either way.
        if (application.getPreferences().getBoolean("DMA_USE_PROFILES_FROM_CDN", AppDefaults.USE_PROFILES_FROM_CDN)) {
            profileState.updateProfilesFromCdn(null, false, false, null);
        }
		
		return true;
	}
	
	/**
	 * 23 × 3,600,000 = 82,800,000 ms, one hour under a day.
	 */
	@Override
	public Long getDefaultInterval() {
		//update profiles every 23 hrs
		return (60 * 60 * 1000) * 23L;
	}

	@Override
	public Object wantToSend() {
		return true;
	}

	@Override
	public void onMessage(JSONObject msg) {
		// Both commands take the same path: update fetches stale profiles normally, force_update
		// sets force; any other command or a missing profiles array is ignored.
		final String cmd = msg.optString("cmd");
		if("update".equals(cmd)) {
			JSONArray profiles = msg.optJSONArray("profiles");
			if (profiles != null) {
				i("updating profiles - " + profiles);
				applyProfiles(profiles, false);
			}
		}
		if("force_update".equals(cmd)) {
			JSONArray profiles = msg.optJSONArray("profiles");
			if (profiles != null) {
				i("updating profiles - " + profiles);
				applyProfiles(profiles, true);
			}
		}
	}
	
	@Override
	public void onPackageReplaced() {
		super.onPackageReplaced();

		loadPredefinedProfiles(true);
	}

	@Override
	public void onStartup() {
		super.onStartup();

        isFirstLaunch();
	}

	/**
	 * Delegates the phone lookup; callback may be null, as getProfile passes it.
	 */
	public ProfileAction loadProfile(String phone, ITypedCallback<ProfileAction> callback) {
		return profileState.lookupPhone(phone, callback);
	}
	
	/**
	 * Same single retry rule as findProfile and the same lookupRetried flag, so a miss in either
	 * method uses up the one retry for both.
	 */
	public CompanyProfile getProfileInfo(String profile)
	{
		final CompanyProfile res = profileState.getProfile2(profile);
        if(res == null && !lookupRetried)
        {
            lookupRetried = true;
            return profileState.getProfile2(profile);
        }
        return res;
	}
	
	public void requestProfileUpdate(String profile, boolean force, ITypedCallback<CompanyProfile> callback) {
        profileState.fetchProfile(profile, force, callback);
    }

    public void applyProfiles(JSONArray profiles, final boolean force) {
        applyProfiles(profiles, force, false);
    }

    /**
     * Each array entry is either a plain profile name, taken as is, or an object mapping profile
     * keys to server versions. A key is taken when no profile is cached or the cached version is
     * lower: cached 5 against server 7 is fetched, 7 against 7 is skipped, and a non-numeric
     * version reads as 0. The LinkedHashSet drops duplicates but keeps first-seen order. Nothing
     * is sent when the set is empty.
     */
    public void applyProfiles(JSONArray profiles, final boolean force, final boolean refreshTree) {
        final LinkedHashSet<String> requestProfiles = new LinkedHashSet<String>();

        for (int i = 0; i != profiles.length(); ++i)
        {
            final JSONObject jsonObject = profiles.optJSONObject(i);
            if(jsonObject == null)
            {
                final String profileName = profiles.optString(i);
                if(profileName != null)
                {
                    requestProfiles.add(profileName);
                }
            }
            else
            {
                final Iterator<String> names = jsonObject.keys();
                while(names.hasNext())
                {
                    final String profileKey = names.next();

                    final long version = jsonObject.optLong(profileKey);
                    final CompanyProfile cachedProfile = this.getProfileInfo(profileKey);
                    BaseApplication.i("companyProfile " + profileKey + " check for update required " + cachedProfile);
                    if(cachedProfile != null)
                    {
                        if(cachedProfile.getVersion() >= version) continue;
                        else
                        {
                            BaseApplication.i("companyProfile  " + profileKey + "  version " + cachedProfile.getVersion() + " less then current from server:" + version);
                        }
                    }
                    else
                    {
                        BaseApplication.i("companyProfile " + profileKey + " is null, so try to update");
                    }
                    requestProfiles.add(profileKey);
                }
            }
        }

        if(!requestProfiles.isEmpty())
        {
            profileState.updateProfilesSync(ITypedCallback.NOOP, false, force, refreshTree, requestProfiles.toArray(new String[requestProfiles.size()]));
        }
    }

	public Collection<CompanyProfile> getProfiles() {
		return profileState.getAllProfiles();
	}

    public void requestProfiles(final ITypedCallback<String> callback, final JSONArray profilesAndVersions, final boolean force) {
        requestProfiles(callback, profilesAndVersions, force, false);
    }

	/**
	 * Same selection as applyProfiles, but the caller's callback receives the outcome and
	 * updateProfilesSync is called even when nothing is selected.
	 */
	public void requestProfiles(final ITypedCallback<String> callback, final JSONArray profilesAndVersions, final boolean force, final boolean refresh) {
        final LinkedHashSet<String> requestSet = new LinkedHashSet<String>();

        for (int i = 0; i != profilesAndVersions.length(); ++i)
        {
            final JSONObject jsonObject = profilesAndVersions.optJSONObject(i);
            if(jsonObject == null)
            {
                final String profileName = profilesAndVersions.optString(i);
                if(profileName != null)
                {
                    requestSet.add(profileName);
                }
            }
            else
            {
                final Iterator<String> names = jsonObject.keys();
                while(names.hasNext())
                {
                    final String profileKey = names.next();

                    final long version = jsonObject.optLong(profileKey);
                    final CompanyProfile cachedProfile = this.getProfileInfo(profileKey);
                    BaseApplication.i("companyProfile " + profileKey + " check for update required " + cachedProfile);
                    if(cachedProfile != null)
                    {
                        if(cachedProfile.getVersion() >= version) continue;
                        else
                        {
                            BaseApplication.i("companyProfile  " + profileKey + "  version " + cachedProfile.getVersion() + " less then current from server:" + version);
                        }
                    }
                    else
                    {
                        BaseApplication.i("companyProfile " + profileKey + " is null, so try to update");
                    }
                    requestSet.add(profileKey);
                }
            }
        }

        profileState.updateProfilesSync(callback, false, force, refresh, requestSet.toArray(new String[requestSet.size()]));
	}

	/**
	 * Non-forced fetch of a single profile.
	 */
	public void requestProfile(String profile, ITypedCallback<CompanyProfile> callback) {
		requestProfileUpdate(profile, false, callback);
	}

    /**
     * Registration and removal lock the list so they can't interleave with notifyProfileListeners.
     */
    public void addProfileListener(ProfileListener profileListener)
    {
        synchronized (profileListeners)
        {
            profileListeners.add(profileListener);
        }
    }

    public void removeProfileListener(ProfileListener profileListener)
    {
        synchronized (profileListeners)
        {
            profileListeners.remove(profileListener);
        }
    }

    //Strictly for testing

    public void refreshProfile(String profile) {
        // The assert is checked only when assertions are enabled; the profile is then dropped from
        // profileState.
        assert BaseApplication.IS_TEST;
        profileState.removeProfile(profile);
    }

    /**
     * Does nothing until updateCallback is set; only one callback is held.
     */
    public void notifyProfileChanged(final String profile, final boolean requireUpdate) {
        if(updateCallback != null)
        {
            updateCallback.onProfileChanged(profile, requireUpdate);
        }
    }
}
