/*
 * Keeps two concurrent maps: one from profile key to CompanyProfile, and one from phone number to
 * that number's lookup state. Network payloads (phone checks, profile checks, CDN batches and
 * phone.address2 posts) are parsed into a throwaway CompanyProfileCache by applyProfiles.
 * applyUpdatedProfiles then merges them into the live cache: it prefetches each profile's
 * resources, rewires phone mappings, writes profile files, persists the address book through
 * saveConfiguration and notifies the manager. Phone lookups that miss park their callbacks in the
 * phones map as a list until a background check answers or gives up. The version field is sent
 * back as sync-since in later update requests.
 */
package company.profiles;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.config.AppDefaults;

import app.device.info.DeviceIds;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.JsonResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class CompanyProfileCache {
	/**
	 * Package-visible so ProfileLoader and ProfileLoadCallback can reach logging, the REST client,
	 * executors and preferences through cache.manager.
	 */
	final CompanyProfileManager manager;

	/**
	 * Keyed by getProfileKey of each profile; getAllProfiles exposes a live view of this map's
	 * values.
	 */
	private final ConcurrentHashMap<String, CompanyProfile> profiles = new ConcurrentHashMap<String, CompanyProfile>();
	/**
	 * Each value is one of three kinds: a String profile key for a resolved number, the NONE
	 * sentinel, or a LinkedList of callbacks waiting on a pending check. Lists are swapped whole
	 * with replace or putIfAbsent instead of being mutated, so concurrent lookups can race with
	 * compare-and-set semantics.
	 */
	private final ConcurrentHashMap<String, Object> phones = new ConcurrentHashMap<String, Object>();

	/**
	 * Identity sentinel marking a number as having no profile; every lookup treats it as a miss
	 * without starting a request.
	 */
	private static final Object NONE = new Object();
	/**
	 * Raised by applyProfiles, replaced by applyUpdatedProfiles when the merged cache's version is
	 * positive, and saved by saveConfiguration.
	 */
	public long version;

    /**
     * 23 hours, i.e. 1000 * 60 * 60 * 23 = 82,800,000 ms, used when preferences hold no interval
     * sent by the server.
     */
    private static final Long DEFAULT_UPDATE_INTERVAL = 1000l * 60 * 60 * 23;

    public CompanyProfileCache(CompanyProfileManager manager) {
		this.manager = manager;
	}

    /**
     * Discards later merge notifications by passing ITypedCallback.NOOP; the return value only
     * reports whether the JSON parsed.
     */
    public boolean loadProfilesJson(String jsonData) {
		return loadProfilesAsync(jsonData, ITypedCallback.NOOP);
	}

    /**
     * Returns null when the key is not cached; no request is made.
     */
    public CompanyProfile getProfile2(String name) {
		return profiles.get(name);
	}

	// returns the phone only if it is already known, without requesting it
	public ProfileAction findKnownPhone(String phone) {
		Object result = phones.get(phone);
		if (result == null) {
			return null;
		}
		if (result == NONE) {
			return null;
		}
		// A pending list means a check is still running; no callback is registered here.
		if (result instanceof LinkedList<?>) {
			return null;
		}
		// The value is a profile key; resolvePhone yields null if that profile is not loaded or
		// none of its contacts carries this number.
		return resolvePhone((String) result, phone, null);
	}

	/**
	 * A cached profile is answered synchronously. Otherwise the non-async path runs a full profile
	 * update and then reads the map again, and the async path downloads just this name on the
	 * executor.
	 */
	public void fetchProfile(final String name, boolean async, final ITypedCallback<CompanyProfile> callback) {
		final CompanyProfile profile = profiles.get(name);
		if (profile != null){
			callback.onSucceed(profile);
		} else {
			if (!async) {
				if (manager.application
                        .getPreferences()
                        .getBoolean("DMA_USE_PROFILES_FROM_CDN", AppDefaults.USE_PROFILES_FROM_CDN)) {
                    List<String> profileNameList = new ArrayList<String>();
                    profileNameList.add(name);
                    // Whitelisting the single name makes the CDN batch download it even when the
                    // listing does not flag it for preload. profiles.get(name) may still be null
                    // after the batch.
                    updateProfilesFromCdn(new ITypedCallback<String>() {
                        @Override
                        public void onSucceed(String result) {
                            callback.onSucceed(profiles.get(name));
                        }
                    }, false, false, profileNameList);

                } else {
                    // updateProfiles honours the update period, so when no update is due the
                    // callback receives onError and this onSucceed does not run.
                    updateProfiles(new ITypedCallback<String>() {
                        @Override
                        public void onSucceed(String result) {
                            callback.onSucceed(profiles.get(name));
                        }
                    }, false, false);
                }
			} else {
				requestProfile(name, new ITypedCallback<CompanyProfile>() {
					@Override
					public void onSucceed(CompanyProfile result) {
						callback.onSucceed(result);
					}
				});
			}
		}
	}

	/**
	 * Takes the first contact of the named profile whose phone equals the number. The callback,
	 * when given, receives the same value that is returned, including null.
	 */
	private ProfileAction resolvePhone(String name, final String phone,
                                       ITypedCallback<ProfileAction> callback) {
		final CompanyProfile profile = getProfile2(name);
        ProfileAction result = null;
        if (profile!=null){
            for (ProfileAction a : profile.getContacts()) {
                if (phone.equals(a.getPhone())){
                    result = a;
                    break;
                }
            }
        }



		if (callback != null){
			callback.onSucceed(result);
		}
		return result;
	}

	/**
	 * Without a callback, a miss can still start a background check, but no one is told its
	 * result.
	 */
	public ProfileAction getPhone(final String phone) {
		manager.i("getPhone phone="+phone+" callback " + null);
		return lookupPhone(phone, null);
	}

	/**
	 * Returns a ProfileAction only when the number already maps to a loaded profile; otherwise it
	 * returns null and ifFoundLater, when given, is called later (or at once on a bloomer miss).
	 * The loop re-reads the entry whenever a compare-and-set loses to another thread.
	 */
	public ProfileAction lookupPhone(final String phone, ITypedCallback<ProfileAction> ifFoundLater) {
		manager.i("getPhone=" +phone);
		manager.i("phones list START");

		// Dumps the whole phones map to the log on every call.
		for (Map.Entry<String, Object> stringObjectEntry : phones.entrySet()) {
			String key = stringObjectEntry.getKey();
			Object value = stringObjectEntry.getValue();

			manager.i("key = " + key);
			manager.i("value = " + value);
		}

		manager.i("phones list END");

		while (true) {
			Object result = phones.get(phone);
			manager.i("phones.get(phone)-> result = " + result);
			if (result != null) {
				manager.i("phones.get(phone)-> result != null START");

				if (result == NONE) {// no such phone
					manager.i("phones.get(phone)-> result == NONE");
					return null;
				} //if

				if (result instanceof LinkedList<?>) {
					manager.i("phones.get(phone)-> (result instanceof LinkedList)==true");

					// we are waiting for a response
					if (ifFoundLater != null) {
						//noinspection unchecked
						LinkedList<ITypedCallback<ProfileAction>> original = (LinkedList<ITypedCallback<ProfileAction>>) result;
						// A copy is built so the old list stays unchanged for replace to compare
						// against.
						LinkedList<ITypedCallback<ProfileAction>> later = new LinkedList<ITypedCallback<ProfileAction>>();
						later.addAll(original);
						later.add(ifFoundLater);

						manager.i("phones.get(phone)-> before phones.replace");

						// replace fails if another thread swapped the entry since the read, for
						// example a merge that stored a profile key; the loop then re-reads the
						// new state.
						if (!phones.replace(phone, original, later)) {
							manager.i("phones.get(phone)-> before phones.replace -> continue");
							continue;
						}
					} //if

					manager.i("phones.get(phone)-> return null");
					return null;
				} //if

				manager.i("phones.get(phone)-> after (result instanceof LinkedList)");

				String name = (String) result;

				// The number maps to a key whose profile is no longer cached, for example after
				// removeProfile of another key, so the entry becomes a fresh pending list and a
				// new check starts.
				if (getProfile2(name) == null) {
					manager.i("phones.get(phone)-> getProfile((String) result) == null");
					LinkedList<ITypedCallback<ProfileAction>> callbacks = new LinkedList<ITypedCallback<ProfileAction>>();
					if (ifFoundLater != null) {
						callbacks.add(ifFoundLater);
					} //if
					if (!phones.replace(phone, result, callbacks)) {
						continue;
					} //if
					requestPhone(phone);
					return null;
				} //if

				manager.i("phones.get(phone)-> result != null END, before getPhoneInner()");
				// Resolved right away; resolvePhone also calls ifFoundLater synchronously with the
				// same result.
				return resolvePhone(name, phone, ifFoundLater);
			} else {
				manager.i("phones.get(phone)-> result == null START");
			}

			// A bloomer miss answers null at once, with no network request and no entry stored.
			if (manager.bloomerManager.bloomerMightNotContain(phone)) {
				manager.i("bloomerManager.bloomerMightNotContain(phone) == true, ifFoundLater = " + ifFoundLater);
				if (ifFoundLater != null) {
					ifFoundLater.onSucceed(null);
				}
				return null;
			} //if

			// there is no such phone number and this is the first time we try to check it
			LinkedList<ITypedCallback<ProfileAction>> later = new LinkedList<ITypedCallback<ProfileAction>>();
			if (ifFoundLater != null) {
                later.add(ifFoundLater);
            }

			// Only the thread whose putIfAbsent wins starts the request. For example, if two
			// threads look up an absent "123", the loser gets a non-null ifAbsent, loops, sees the
			// list and appends its own callback through replace.
			Object ifAbsent = phones.putIfAbsent(phone, later);
			manager.i("ifAbsent = " + ifAbsent);

			if (ifAbsent == null) {
				requestPhone(phone);
				return null;
			} //if

			// try again
			manager.i("phones.get(phone)-> result == null END");
		} //while
	}

	private void requestPhone(String phone) {
		requestPhoneWithRetry(phone, 0);
	}

	/**
	 * The server is asked with the SHA-256 hex of the number, not the number itself. The delay is
	 * retries * 50 + 1 ms, so attempts 0 to 3 start after 1, 51, 101 and 151 ms.
	 */
	private void requestPhoneWithRetry(final String originalPhone, final int retries) {
        final String phoneHash = sha256(originalPhone);

        manager.i("requesting " + originalPhone);
		manager.executeDelayed(
                new Runnable() {
			@Override
			public void run() {
				final String url = "/phone.check?profile=" + URLEncoder.encode(phoneHash);
				manager.i("checking " + originalPhone);
				manager.i("start downloadUrl for phone number " + originalPhone);
				JSONObject jsonObject = manager.restClient.downloadUrl(url, new JsonResponseParser());
				manager.i("end downloadUrl for phone number " + originalPhone);

				if (jsonObject!=null) {
					CompanyProfileCache temporaryCache = new CompanyProfileCache(manager);
					try {
						// Parsing into a separate cache keeps partial or failing payloads out of
						// the live maps until applyUpdatedProfiles merges them.
						if (temporaryCache.applyProfiles(jsonObject)) {
							applyUpdatedProfiles(temporaryCache, false, false, false, new ITypedCallback() {
								@Override
								public void onSucceed(Object result) {
									manager.i("successfully processed " + originalPhone);
								}
							});
							// If the reply holds no contact with this number, completePhone clears
							// the pending entry and answers each waiting callback with null.
							if (!containsPhone(temporaryCache, originalPhone)) {
								completePhone(originalPhone);
							}
						}
						else {
							manager.i("failed to parse loaded " + originalPhone);
						}
					}
					catch (JSONException x) {
						manager.e(x);

						// Retries are counted from 0, so a number is downloaded at most four times
						// before its waiters are answered with null.
						if (retries < 3) {
							requestPhoneAgain(CompanyProfileCache.this, originalPhone, retries + 1);
						}
						else {
							completePhone(originalPhone);
						}
					}
				}
				else {
					manager.e("failed to load " + originalPhone);
					if (retries < 3) {
						requestPhoneAgain(CompanyProfileCache.this, originalPhone, retries + 1);
					}
					else {
						completePhone(originalPhone);
					}
				}
				manager.i("done with " + originalPhone);
			}
		}, retries * 50 + 1, TimeUnit.MILLISECONDS);
	}

	/**
	 * Builds a lowercase hex string by masking each digest byte to 0..255 and appending
	 * Integer.toHexString of it; for example byte -1 masks to 255 and appends "ff". If SHA-256 is
	 * unavailable, the raw number is returned.
	 */
	private String sha256(String originalPhone){
        MessageDigest mDigest;

        try {
            mDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            return originalPhone;
        }

        mDigest.update(originalPhone.getBytes());
        byte[] result = mDigest.digest();
        StringBuilder sb = new StringBuilder();
        for (byte aResult : result) {
            int normalized = aResult & 0xff;
            sb.append(Integer.toHexString(normalized));
        }
        return sb.toString();
    }

	/**
	 * Scans every contact of every profile in the given cache; this is used on the throwaway
	 * cache, so only the downloaded reply is searched.
	 */
	private static boolean containsPhone(CompanyProfileCache cache, String phone) {
		for (CompanyProfile p : cache.profiles.values()) {
			for (ProfileAction a : p.getContacts()) {
				if (phone.equals(a.getPhone())) {
					return true;
				}
			}
		}
		return false;
	}

	private static void requestPhoneAgain(CompanyProfileCache cache, String originalPhone, int retries) {
		cache.requestPhoneWithRetry(originalPhone, retries);
	}

	/**
	 * Profiles are fetched by name on the manager's executor; ProfileLoader does the download and
	 * merge.
	 */
	void requestProfile(final String profileName, final ITypedCallback<CompanyProfile> ifFoundLater) {
		// we need to download
		manager.i("requesting profile" +profileName);
		manager.execute(new ProfileLoader(this, profileName, ifFoundLater));
	}

	/**
	 * Removes the entry whatever its kind; only a pending list produces callbacks, each receiving
	 * null.
	 */
	private void completePhone(final String originalPhone) {
		Object object = phones.remove(originalPhone);
		if (object instanceof LinkedList<?>) {
			//noinspection unchecked
			LinkedList<ITypedCallback<ProfileAction>> callbacks = (LinkedList<ITypedCallback<ProfileAction>>) object;
			for (ITypedCallback<ProfileAction> callback : callbacks) {
				callback.onSucceed(null);	// we know nothing
			} //for
		} //if
	}

	/**
	 * Phone entries are matched to the profile ignoring case; numbers with pending lists are left
	 * alone.
	 */
	public void removeProfile(String profile){
		profiles.remove(profile);
		List<String> phonesToRemove = new ArrayList<String>();
		for (Map.Entry<String, Object> stringObjectEntry : phones.entrySet()) {
			if ((stringObjectEntry.getValue() instanceof String) &&
                    ((String) (stringObjectEntry.getValue())).equalsIgnoreCase(profile)) {
                phonesToRemove.add(stringObjectEntry.getKey());
            }
		}
		for (String phone : phonesToRemove) {
            phones.remove(phone);
        }
	}

	/**
	 * A live, read-only-by-default view: iteration and size follow later changes to the map, and
	 * AbstractCollection rejects add.
	 */
	public Collection<CompanyProfile> getAllProfiles() {
		return new AbstractCollection<CompanyProfile>(){
			@Override
			public Iterator<CompanyProfile> iterator() {
				return profiles.values().iterator();
			}

			@Override
			public int size() {
				return profiles.size();
			}
		};
	}

	/**
	 * Same as updateProfilesSync with forceSync false, so the update period still applies unless
	 * forceUpdate is set.
	 */
	public synchronized void updateProfiles(final ITypedCallback<String> callback, final boolean fullSync, boolean forceUpdate, String... profileNames) {
		this.updateProfilesSync(callback, fullSync, forceUpdate, false, profileNames);
	}

	/**
	 * When neither flag is set and isUpdateDue is false, this only reports onError(0, "Period not
	 * passed").
	 */
	public synchronized void updateProfilesSync(final ITypedCallback<String> callback, final boolean fullSync, boolean forceUpdate, boolean forceSync, String... profileNames) {
		if (!forceSync && !forceUpdate && !isUpdateDue()){
            callback.onError(0, "Period not passed");
		}else {
			// The timestamp is written before the request, so a failed request still restarts the
			// update period.
			saveLastUpdate();
			if (manager.application.getPreferences().getBoolean("DMA_USE_PROFILES_FROM_CDN", AppDefaults.USE_PROFILES_FROM_CDN)) {
				// The CDN branch reports to ITypedCallback.NOOP and whitelists profileNames for
				// download.
				updateProfilesFromCdn(ITypedCallback.NOOP, false, forceUpdate, Arrays.asList(profileNames));

			} else {
				// The server branch posts the per-profile versions built by buildUpdateRequest to
				// phone.address2.
				JSONObject requestObject = buildUpdateRequest(profileNames, forceUpdate);
				BaseApplication.i("jsonObject for update profiles: " + requestObject);
				postPhoneAddress(callback, fullSync, forceUpdate, forceSync, requestObject, profileNames);
			}
		}
	}

	/**
	 * Fetches the CDN profile listing, then downloads each entry that is new and preloaded (or
	 * whitelisted) or newer than the cached copy. It collects the downloaded profile objects into
	 * one payload with the listing's version and bloomer, and merges that payload once, when the
	 * counter of outstanding entries reaches zero or after a 90 second timeout.
	 */
	public synchronized void updateProfilesFromCdn(
			final ITypedCallback<String> callback,
			final boolean fullSync,
			final boolean useOnlyPreloadedProfiles,
			final List<String> profileWhiteList
            ) {

        String host = RestClientConfiguration.getAPIServerHost(manager.application.getPreferences());
        String profileListUrl = "https://" +
                RestClientConfiguration.getStorageServerHost(manager.application) +
                "/phone.address3" +
                "?osVersion=" + Build.VERSION.RELEASE +
                "&host=" + host.replace(".vendor.example","");

        HttpRequest request = manager.restClient.createRequest(HttpRequest.HttpMethod.GET, profileListUrl, new JsonResponseParser());
        String eTag = manager.application.getPreferences().getString("DMA_PROFILES_ETAG_KEY");
        BaseApplication.i("CompanyProfileManager: etag in preferences=" + eTag);
        // The stored ETag lets the CDN reply 304 when the listing has not changed since the last
        // successful fetch.
        if (eTag != null){
            request.addHeader("If-None-Match", eTag);
        }
        final HttpResponse response = request.tryExecute();

        if (response != null) {
            String responseEtag = response.headers.get("ETag");
            String statusCode = String.valueOf(response.getStatusCode());
            BaseApplication.i("responsecode for GET phone.address3=" + statusCode);
			final JsonResponseParser parser = new JsonResponseParser();

			try {
				String dataString;
				// A fresh body is stored together with its ETag; a 304 reuses the body saved by an
				// earlier fetch.
				if (response.getStatusCode() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    dataString = response.getText();
                    manager.application.getPreferences().putString("DMA_PROFILES_ETAG_KEY", responseEtag);
                    manager.application.getPreferences().putString("DMA_PROFILES_ETAG_VALUE", dataString);
                }else {
					dataString = manager.application.getPreferences().getString("DMA_PROFILES_ETAG_VALUE", null);
					// A 304 with no saved body clears the stored ETag and reports onError(-2,
					// ...), so the next call can fetch the full listing.
					if (dataString == null){
						callback.onError(-2, "Response not change, but we don't have previous one, reset eTag");
						manager.application.getPreferences().putString("DMA_PROFILES_ETAG_KEY", "");
						return;
					}
				}
                JSONObject responseJsonObject = parser.parseBody(dataString);
                if (responseJsonObject == null) {
                    callback.onError(0, "no data");
                } else {
                    BaseApplication.i("response object for phone.address3:" + responseJsonObject);
                    final JSONArray fullProfileArray = new JSONArray();
                    final JSONObject jsonObjResult = new JSONObject();

                    jsonObjResult.put("version", responseJsonObject.optString("version"));
                    jsonObjResult.put("bloomer", responseJsonObject.optString("bloomer"));

                    final CompanyProfileCache updateProfiles = new CompanyProfileCache(manager);
                    final JSONArray anotherProfileArray = responseJsonObject.optJSONArray("profiles");
                    // When the listing has no profiles, nothing is merged and the callback is not
                    // called.
                    if (anotherProfileArray != null && anotherProfileArray.length() > 0){
                        int profileCount = anotherProfileArray.length();
                        BaseApplication.i("will request " + profileCount + " profiles from cdn");
                        // Starts at the entry count; each entry lowers it once, either directly
                        // when skipped or when its download answers. For example, with three
                        // entries where one is skipped and two are downloaded, the count goes 3 to
                        // 2, and the second download to answer brings it to 0 and triggers the
                        // merge.
                        final AtomicInteger counter = new AtomicInteger(profileCount);

                        final Handler handler = new Handler(Looper.getMainLooper());
                        // After 90000 ms on the main looper, a batch still waiting is forced to
                        // finish: the counter is set to 0 so finishCdnBatch's compare-and-set
                        // succeeds, then set to -1 so late answers cannot trigger a second merge.
                        handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (counter.get() > 0) {
									counter.set(0);
                                    finishCdnBatch(counter, jsonObjResult, fullProfileArray, updateProfiles, fullSync, callback);
                                    counter.set(-1);
								}
							}
						}, 90000);

                        int requestedFromCdn = 0;
                        for (int i = 0; i != profileCount; i++){
                            final JSONObject jsonObject = anotherProfileArray.getJSONObject(i);
                            final String profileFileName = jsonObject.optString("n");
                            final Long version = jsonObject.optLong("v");
                            String url = jsonObject.optString("u");
                            int a = jsonObject.optInt("a", 0);
                            boolean preload = (a == 1);
                            // An entry is preloaded when its "a" field is 1 or its name is
                            // whitelisted.
                            if (profileWhiteList != null && profileWhiteList.contains(profileFileName)){
                                preload = true;
                            }
                            final CompanyProfile profile = profiles.get(profileFileName);
                            // Equal versions need no download, but the entry still counts down.
                            if (profile !=null && version == profile.getVersion()){
                                BaseApplication.i("skipping update profile " + profileFileName + " as versions are identical " + version);
                                counter.decrementAndGet();
                                finishCdnBatch(counter, jsonObjResult, fullProfileArray, updateProfiles, fullSync, callback);
                            }else if ((profile == null && preload) ||
                                    (profile != null && profile.getVersion() < version)){
                                // A missing profile is downloaded only when preloaded; a cached
                                // one is downloaded only when the listing's version is higher.
                                BaseApplication.i("requesting " + profileFileName + " profile from cdn with url=" + url +
                                        " version=" + this.version);
                                downloadCdnProfile(fullProfileArray, counter, url, version, new ITypedCallback<JSONObject>() {
                                    @Override
                                    public void onSucceed(JSONObject result) {
                                        finishCdnBatch(counter, jsonObjResult, fullProfileArray, updateProfiles, fullSync, callback);
                                    }
                                });
                                requestedFromCdn += 1;
                            }else {
                                // Neither new-and-preloaded nor newer: the entry counts down
                                // without a download.
                                counter.decrementAndGet();
                                finishCdnBatch(counter, jsonObjResult, fullProfileArray, updateProfiles, fullSync, callback);
                                BaseApplication.i("skipping profile and it is not in preload: " + profileFileName);
                            }
                        }
                        BaseApplication.i("Requested " + requestedFromCdn + " profiles from cdn");
                    }
                }
            } catch (JSONException e){
				BaseApplication.i(e);
                callback.onError(0, e.getMessage());
            }
        }else{
			callback.onError(-1, "No response from server");
		}
    }

	/**
	 * Appends the version as a query parameter, for example url "...?p=x" with version 7 gives
	 * "...?p=x&v=7". Every answer lowers the counter and calls finishCallback, but a null answer
	 * adds nothing.
	 */
	private void downloadCdnProfile(final JSONArray fullProfileArray,
                                    final AtomicInteger counter, String url, final long version, final ITypedCallback<JSONObject> finishCallback) {
		String urlWithVer = new StringBuilder().append(url).append("&v=").append(version).toString();
		HttpRequest request = manager.restClient.createRequest(HttpRequest.HttpMethod.GET, urlWithVer, new JsonResponseParser());
        request.setCallback(new ITypedCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                // The counter drops before the null check, so a failed download still counts
                // toward finishing the batch.
                int currentCounter = counter.decrementAndGet();
                if (result == null) {
                    finishCallback.onSucceed(null);
                    return;
                }
                BaseApplication.i("currentCounter=" + currentCounter);
                JSONObject jsonObject = result.optJSONObject("profile");
                fullProfileArray.put(jsonObject);
                finishCallback.onSucceed(result);
            }
        });
        request.executeInBackground();
	}

	private void finishCdnBatch(AtomicInteger currentCounter, JSONObject jsonObjResult, JSONArray fullProfileArray,
                                CompanyProfileCache updateProfiles, boolean fullSync, final ITypedCallback<String> callback){
        // The compare-and-set from 0 to -1 lets exactly one caller (the last answer, or the
        // timeout) merge the batch.
        if (currentCounter.compareAndSet(0, -1)) {
            try {
                jsonObjResult.put("profiles", fullProfileArray);
                // Merges into the live cache through a throwaway cache, just as the phone and
                // profile checks do.
                if (updateProfiles.applyProfiles(jsonObjResult)) {
                    applyUpdatedProfiles(updateProfiles, fullSync, false, false, new ITypedCallback<String>() {
                        @Override
                        public void onSucceed(String result) {
                            if (callback != null){
                                callback.onSucceed(result);
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                // On a JSON error the failure is only printed, and the callback is not called.
                e.printStackTrace();
            }
            BaseApplication.i("finish requested profiles from cdn");
        }
    }

    public synchronized void postPhoneAddress(final ITypedCallback<String> callback, final boolean fullSync, boolean forceUpdate, boolean forceSync, JSONObject jsonObject, String... profileNames) {
        // Posts the request body to phone.address2 and merges the reply into the live cache once
        // it arrives in the background.
        HttpRequest request = manager.restClient.createRequest(HttpRequest.HttpMethod.POST, "/phone.address2", new JsonResponseParser());
        request.setJsonBody(jsonObject);
        request.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);
        request.setCallback(new ITypedCallback<JSONObject>() {
            @Override
            public void onSucceed(JSONObject result) {
                // A null reply reports onError(0, "no data"); a reply that fails to parse reports
                // onError with the exception message.
                if (result == null){
                    callback.onError(0, "no data");
                }else {
                    final CompanyProfileCache updateProfiles = new CompanyProfileCache(manager);
                    try {
                        if (updateProfiles.applyProfiles(result)) {
                            applyUpdatedProfiles(updateProfiles, fullSync, false, false, new ITypedCallback<String>() {
                                @Override
                                public void onSucceed(String result) {
                                    callback.onSucceed(result);
                                }
                            });
                        }
                    } catch (JSONException e) {
                        callback.onError(0, e.getMessage());
                    }
                }
            }
        });
        request.executeInBackground();
    }
    /**
     * Merges every profile of updateProfiles into this cache. Each profile first has its resources
     * prefetched (skipped when forceSync), then its phone mappings are rewritten and its JSON
     * saved. When the last profile finishes, finishCallback saves the address book, notifies the
     * manager and calls callback with the newline-joined keys. With no incoming profiles the loop
     * does nothing, and callback never runs.
     */
    public void applyUpdatedProfiles(final CompanyProfileCache updateProfiles,
                                      final boolean fullSync,
                                      boolean forceUpdate,
                                      boolean forceSync,
                                      final ITypedCallback<String> callback) {
        // Callback work gathered while profiles are merged runs only inside finishCallback, after
        // saveConfiguration, so waiting lookups see the new mappings.
        final LinkedList<Runnable> tasks = new LinkedList<Runnable>();

        for (Map.Entry<String, CompanyProfile> entry : updateProfiles.profiles.entrySet()) {
            CompanyProfile p = entry.getValue();
            String profileName = p.getProfileKey();
            String version = p.getVersion()+"";
            manager.i("Got update: "+profileName+" "+version);
        }

        // Counts profiles whose prefetch has not finished; the callback that brings it back to
        // zero runs finishCallback.
        final AtomicInteger counter = new AtomicInteger(0);
        final ITypedCallback finishCallback = new ITypedCallback() {
			@Override
			public void onSucceed(Object result) {
				manager.i("update.version=" + updateProfiles.version);
				// A zero or negative version in the merged cache leaves this cache's version
				// unchanged.
				if (updateProfiles.version > 0) {
                    version = updateProfiles.version;
                }
				// absorb
				saveConfiguration();
				// Lists merged keys, one per line; for example keys A and B give "A\nB\n", which
				// is passed to the notifications and to callback.
				String result1 = "";
				for (CompanyProfile profile : updateProfiles.profiles.values()) {
					result1 += profile.getProfileKey() + "\n";
				}
				final String r= result1;
				// Unless fullSync is set, profile-change notification is posted to the manager's
				// executor.
				if (!fullSync){
					manager.execute(new Runnable() {
						@Override
						public void run() {
							manager.notifyProfileChanged(r, false);
						}
					});
				}
				tasks.add(new Runnable() {
					@Override
					public void run() {
						manager.i(r);
						manager.notifyProfileListeners(r);
					}
				});
				// Queued lookup callbacks run first, in the order they were queued, and profile
				// listeners last.
				for (Runnable task : tasks) {
                    task.run();
                }

				callback.onSucceed(r);
			}
		};


			for (Map.Entry<String, CompanyProfile> stringCompanyProfileEntry : updateProfiles.profiles.entrySet()) {
				CompanyProfile profile = stringCompanyProfileEntry.getValue();
				final String profileKey = profile.getProfileKey();

				manager.i("processing company"+profileKey);

				// The old profile is read before the new one replaces it, so its phone numbers can
				// be cleared.
				final CompanyProfile existingProfile = profiles.get(profileKey);

				JSONObject profileJson = profile.getProfileJson();


				// A set, so a link named by several fields is prefetched once.
				HashSet<String> preloadingLinks = new HashSet<String>();
				String approot = profile.getAppRoot();// preload embedded application
				if (approot != null && approot.startsWith("zip://")) {
                    preloadingLinks.add(approot);
                }
				JSONArray preloadJson = profileJson.optJSONArray("prefetch");// preload other resources
				if (preloadJson != null) {
                    for (int i = 0, count = preloadJson.length(); i != count; i++){
						preloadingLinks.add(preloadJson.optString(i));
					}
				}
				final String logoUrl = profile.getLogoUrl();

				if (logoUrl != null) {
                    preloadingLinks.add(logoUrl);
                }
				final String url = profile.getProfileViewUrl();
				if (url != null) {
                    preloadingLinks.add(url);
                }

				// For this profile key only, the inbox-view link is resolved against the profile
				// and prefetched as well.
				if ("SUNY".equals(profileKey)){
					String inboxName = profileJson.optString("inbox-view", null);
					if (!TextUtils.isEmpty(inboxName)){
						preloadingLinks.add(profile.resolveUrl(inboxName));
					}
				}
				
				
				// Incremented before the prefetch starts, so the callback for this profile cannot
				// find the counter already at zero.
				counter.incrementAndGet();
				

				// Runs once this profile's links are prefetched, or right away when forceSync is
				// set.
				ITypedCallback<Void> ifCached = new ITypedCallback<Void>() {
					@Override
					public void onSucceed(Void result) {
						// Every number of the old profile is removed first, so numbers the new
						// version dropped stop mapping to it. Any callbacks waiting on those
						// numbers are queued to look the number up again after the merge.
						if (existingProfile != null) {
							for (ProfileAction existingAction : existingProfile.getContacts()) {
								final String phoneNumber = existingAction.getPhone();
								if (phoneNumber != null) {
									// check if we have outstanding requests
									final Object object = phones.remove(phoneNumber);
									if (object instanceof LinkedList<?>) {
										//noinspection unchecked
										final LinkedList<ITypedCallback<ProfileAction>> remaining = (LinkedList<ITypedCallback<ProfileAction>>) object;
										for (final ITypedCallback<ProfileAction> c : remaining) {
                                            tasks.add(new Runnable() {
												@Override
												public void run() {
													c.onSucceed(getPhone(phoneNumber));
												}
											});
                                        }
									} //if
									manager.i("removed companyies phone "+profileKey +" phoneNumber="+phoneNumber);
                                }
							} //for
						} //if

						// A profile flagged "disabled" is dropped from the cache and counts as
						// done; its new phone mappings are not added.
						if (profile.getProfileJson().optBoolean("disabled", false)){
                            profiles.remove(profileKey);
							manager.i("removed company " + profileKey + " because of disabled");
                            if (counter.decrementAndGet() == 0) {
                                manager.i("counter=0");
                                finishCallback.onSucceed(null);
                            } //if
							return;
						}

						for (ProfileAction a : profile.getContacts()) {
							final String phoneNumber = a.getPhone();
							if (phoneNumber == null) {
                                continue;
                            }

							// Each number now maps to this profile key. Callbacks that were
							// waiting on it are queued to resolve it through getPhone once the
							// merge completes.
							final Object object = phones.put(phoneNumber, profileKey);
							if (object instanceof LinkedList<?>) {
								//noinspection unchecked
								LinkedList<ITypedCallback<ProfileAction>> originals = (LinkedList<ITypedCallback<ProfileAction>>) object;
								for (final ITypedCallback<ProfileAction> original : originals) {
                                    tasks.add(new Runnable() {
										@Override
										public void run() {
											original.onSucceed(getPhone(phoneNumber));
										}
									});
                                }
							} //if
						} //for

						File file = manager.getProfileFile(profileKey);

						manager.saveProfile(file, profileJson);
						
						// Only key, logo and version are kept in memory; the full profile JSON
						// lives in the file saved above.
						profiles.put(profileKey, new CompanyProfile(manager, profileKey, logoUrl, profile.getVersion()));
						manager.i("added to companies ="+profileKey);
						if (counter.decrementAndGet() == 0){
							manager.i("counter=0");
							finishCallback.onSucceed(null);
						}
						manager.i("counter="+counter);
					}
				};


				// forceSync skips prefetching and continues synchronously.
				if (!forceSync)
					manager.prefetchManager.prefetchAll(preloadingLinks, ifCached);
				else{
					ifCached.onSucceed(null);
				}

			}
    }
    /**
     * Builds the phone.address2 request. With no names given, every cached profile is queried with
     * its version as "sync" (0 when forceUpdate is set). For example, with cached A at version 5
     * and no names, this gives {"sync-since": version, "query": [{"name": "A", "sync": 5}], "me":
     * device key}. A JSONException leaves the object partly filled.
     */
    public JSONObject buildUpdateRequest(String[] profileNames, boolean forceUpdate) {
		final JSONObject jsonObject = new JSONObject();

		try {
			long version = this.version;

			JSONArray queries = new JSONArray();

			if (profileNames == null || profileNames.length == 0){
                for (Map.Entry<String, CompanyProfile> mapEntry: profiles.entrySet()) {
                    JSONObject queryObject = new JSONObject();
                    queryObject.put("name", mapEntry.getKey());
                    if (!forceUpdate){
                        queryObject.put("sync", mapEntry.getValue().getVersion());
                    } else {
                        queryObject.put("sync", 0);
                    }
                    queries.put(queryObject);
                    manager.i("Req update: " + mapEntry.getKey() + " " + (mapEntry.getValue().getVersion()) + " object.sync="+queryObject.get("sync"));
                }
            }


			// Explicitly named profiles always ask with sync 0, for the full profile.
			for (String name : profileNames){
				JSONObject object = new JSONObject();
				object.put("name", name);
				object.put("sync", 0L);
				queries.put(object);
				manager.i("Req update: "+name+" "+0);
			}

			jsonObject.put("sync-since", version);
			jsonObject.put("query", queries);
			jsonObject.put("me",DeviceIds.getDeviceKey(manager.application));
        }
		catch (JSONException ignore) {
		}
		return jsonObject;
	}


	/**
	 * Fills this cache from a payload's "profiles" array, then raises version and passes the
	 * payload's bloomer to the bloomer manager. It returns true unless a JSONException is thrown.
	 */
	public boolean applyProfiles(JSONObject jsonObject) throws JSONException {
		JSONArray profiles = jsonObject.optJSONArray("profiles");
		if (profiles != null){
			for (int i = 0, count = profiles.length(); i != count; i++){
				JSONObject profileJson = profiles.optJSONObject(i);
				// CompanyProfile.selectProfile may return null for an entry; such entries are
				// skipped.
				profileJson = createProfile(profileJson);

				if (profileJson!=null) {
					String profile = profileJson.optString("profile");
					if (profile != null) {
						// Profiles are built with this cache's version from before the payload's
						// version is applied below.
						CompanyProfile companyProfile = new CachedCompanyProfile(manager, profileJson, version);
						String name = companyProfile.getProfileKey();
						if (name != null) {
                            this.profiles.put(name, companyProfile);
                        }
					} //if
				}
			}
		}

		// The version only goes up; for example, with version 10, a payload version of 8 or a
		// missing one (which defaults to 10) leaves it at 10, while 12 raises it to 12.
		if (this.version < jsonObject.optLong("version", this.version)){
			version = jsonObject.optLong("version", version);
		}

		// A missing "bloomer" reads as 0 and is still passed on.
		final long bloomer = jsonObject.optLong("bloomer");
		manager.bloomerManager.updateBloomer(bloomer);
		return true;
	}

	private JSONObject createProfile(final JSONObject profileJson) {
		return CompanyProfile.selectProfile(manager.application, profileJson);
	}

	/**
	 * Loads a payload according to its "format". Format 0 goes through a throwaway cache and
	 * applyUpdatedProfiles and is the only one that can reach callback. Formats 2 and 3 write into
	 * this cache directly. With no "profiles" array, only version and bloomer are applied.
	 */
	private boolean applyProfilesJson(JSONObject jsonObject, final ITypedCallback<String> callback) throws JSONException {
		JSONArray profiles = jsonObject.optJSONArray("profiles");
		if (profiles != null) {
			final int profileCount = profiles.length();

			final int format = jsonObject.optInt("format");
			// A missing "format" reads as 0.
			switch (format){
				case 0:
					final CompanyProfileCache companyProfileCache = new CompanyProfileCache(manager);
					boolean isOk = companyProfileCache.applyProfiles(jsonObject);
					if (isOk) {
						applyUpdatedProfiles(companyProfileCache, false, false, false, callback);
						return isOk;
					}
					break;
				// Format 3 is the shape saveConfiguration writes: key, logo, version and
				// searchTitle per profile, plus the phone-to-key map restored as is.
				case 3:
					for (int i=0;i!=profileCount;++i){
						JSONObject jo = profiles.optJSONObject(i);
						if (jo!=null) {
							String profile = jo.optString("profile");
							String logo = jo.optString("logo");
							String title = jo.optString("searchTitle", null);
							if (profile != null) {
								CompanyProfile c = new CompanyProfile(manager, profile, logo, jo.optLong("version", this.version));
								String name = c.getProfileKey();
								c.setSearchTitle(title);
								if (name != null) {
                                    this.profiles.put(name, c);
                                }
							} //if
						}
					}
					JSONObject allPhones = jsonObject.optJSONObject("phones");

					if (allPhones!=null){
						Iterator<String> iterator = allPhones.keys();
						while (iterator.hasNext()){
							String phone = iterator.next();
							String profileKey= allPhones.optString(phone);
							phones.put(phone, profileKey);
						}
					}
					break;
				// Format 2 entries go through selectProfile and keep no logo.
				case 2:
					for (int i=0;i!=profileCount;++i){
						JSONObject jo = profiles.optJSONObject(i);
						jo = createProfile(jo);
						if (jo!=null) {
							String profile = jo.optString("profile");
							if (profile != null) {
								CompanyProfile c = new CompanyProfile(manager, profile, null, jo.optLong("version", this.version));
								String name = c.getProfileKey();
								if (name != null) {
                                    this.profiles.put(name, c);
                                }
							} //if
						}
					}
					break;
				default:
					// Any other format throws IllegalStateException, which parseProfilesJson does
					// not catch.
					throw new IllegalStateException();
			}
		}

		if (this.version < jsonObject.optLong("version", this.version)){
			version = jsonObject.optLong("version", version);
		}

		final long bloomer = jsonObject.optLong("bloomer");
		manager.bloomerManager.updateBloomer(bloomer);
		return true;
	}

	/**
	 * Writes the cache as format 3 JSON, indented by 2, to the address-book file so that
	 * loadProfilesJson can read it back. JSON and I/O errors are swallowed.
	 */
	public void saveConfiguration() {
		manager.i("Saving configuration,version=" + version);
		try{
			final JSONObject jsonObject = new JSONObject();
			final JSONArray profilesJson = new JSONArray();
			for (CompanyProfile profile : profiles.values()) {
				final JSONObject json = new JSONObject();
				json.put("profile", profile.getProfileKey());
				json.put("logo", profile.getLogoUrl());
                json.put("version", profile.getVersion());
                json.put("searchTitle", profile.getSearchTitle());
				profilesJson.put(json);
			}
			jsonObject.put("profiles", profilesJson);
			final JSONObject phonejson = new JSONObject();
			for (Map.Entry<String, Object> mapEntry : phones.entrySet()) {
				// Only resolved numbers are persisted; pending lists and the NONE sentinel are
				// skipped.
				if (mapEntry.getValue() instanceof String)
					phonejson.put(mapEntry.getKey(), mapEntry.getValue());
			}
			jsonObject.put("phones", phonejson);
			jsonObject.put("format", 3);
			jsonObject.put("version", version);
			final String json = jsonObject.toString(2);
			final File addressBookFile = CompanyProfileManager.getAddressBookFile(manager.application);
			try {
				final FileOutputStream fileOutputStream = new FileOutputStream(addressBookFile);
				try {
					final PrintWriter pw = new PrintWriter(fileOutputStream);
					pw.print(json);
					pw.flush();
					pw.close();
		        	fileOutputStream.flush();
	            } finally {
		            fileOutputStream.close();
	            } //finally
				manager.i("address_book stored " + jsonObject);
			}
			catch (IOException x){
			
			} //catch
		}
		catch (JSONException x){
		}
	}

	/**
	 * Delegates to parseProfilesJson.
	 */
	public boolean loadProfilesAsync(String jsonData, ITypedCallback<String> callback) {
		return parseProfilesJson(jsonData, callback);
	}

	public boolean parseProfilesJson(String jsonData, ITypedCallback<String> callback) {
		try {
			return applyProfilesJson(new JSONObject(jsonData), callback);
		}
		catch (JSONException ignore) {
			// Invalid JSON empties the profile map but leaves phone mappings in place.
			profiles.clear();
			return false;
		}
	}

	void saveLastUpdate() {
		manager.application.getPreferences().putLong("CompanyProfileManagerState_lastUpdate", System.currentTimeMillis());

	}
	
	/**
	 * An update is due once the time since the last update reaches coef times the interval. With
	 * the defaults, that is 0.9 * 82,800,000 = 74,520,000 ms (20.7 hours). With no stored
	 * timestamp, last is 0, so an update is due.
	 */
	public boolean isUpdateDue() {
		float coef = manager.application.getPreferences().getFloat("KEY_DEFAULT_PASSED_PERIOD_COEF_CPMS", 0.9f);
		
		final long now = System.currentTimeMillis();
		final long last = manager.application.getPreferences().getLong("CompanyProfileManagerState_lastUpdate", 0);
		
		final long updateInterval = getUpdateInterval();
		
		final long diff = now - last;
		
		return diff >= (long)(coef * updateInterval);
	}
	
	/**
	 * Prefers an interval stored in preferences and falls back to DEFAULT_UPDATE_INTERVAL,
	 * printing the value to standard output.
	 */
	public Long getUpdateInterval() {
		long interval = manager.application.getPreferences().getLong("UPDATE_INTERVAL_FROM_SERVER_CompanyProfileManagerState", DEFAULT_UPDATE_INTERVAL);
		System.out.println("CPMSupdateperiod="+interval);
		return interval;
	}
}
