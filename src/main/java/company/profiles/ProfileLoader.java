/*
 * Runnable that fetches one profile by name from phone.check on the manager's executor, parses the
 * reply into a throwaway CompanyProfileCache and merges it through applyUpdatedProfiles.
 * ProfileLoadCallback answers the requester once the merge completes. A failed download or parse
 * is only logged and never retried, and in that case the requester's callback is not called.
 */
package company.profiles;

import app.http.JsonResponseParser;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.util.ITypedCallback;

class ProfileLoader implements Runnable{
    final String profileName;
    final ITypedCallback<CompanyProfile> callback;
    final CompanyProfileCache cache;

    ProfileLoader(CompanyProfileCache cache, String profileName, ITypedCallback<CompanyProfile> ifFoundLater) {
        this.cache = cache;
        this.profileName = profileName;
        this.callback = ifFoundLater;
    }

    @Override
    public void run() {
        // Unlike phone checks, which send a SHA-256 hash, the profile name is sent URL-encoded but
        // not hashed.
        final String url = "/phone.check?profile=" + URLEncoder.encode(profileName);
        cache.manager.i("checking " + profileName);
        cache.manager.i("start downloadUrl for profile " + profileName);
        JSONObject jsonObject = cache.manager.restClient.downloadUrl(url, new JsonResponseParser());
        cache.manager.i("end downloadUrl for profile " + profileName);
        if (jsonObject!=null) {
            CompanyProfileCache temporaryCache = new CompanyProfileCache(cache.manager);
            try {
                if (temporaryCache.applyProfiles(jsonObject)) {
                    cache.applyUpdatedProfiles(temporaryCache, false, false, false, new ProfileLoadCallback(this));
                }
                else {
                    cache.manager.i("failed to parse loaded " + profileName);
                }
            }
            catch (JSONException x) {
                cache.manager.e(x);
            }
        }
        else {
            cache.manager.e("failed to load " + profileName);
        }
        cache.manager.i("done with " + profileName);
    }
}
