/*
 * Represents a company profile by its key, logo URL and version, and reads the profile JSON from
 * the manager's cache on every access rather than holding it. Accessors pull single fields from
 * that JSON, with defaults for a profile that is not cached. URL fields go through resolveUrl, so
 * relative paths get the app's URL prefix. selectProfile picks the draft variant when the draft
 * preference is on, and getContacts exposes the phones and addresses arrays as one list of
 * ProfileAction items.
 */
package company.profiles;

import android.text.TextUtils;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfileManager;

public class CompanyProfile {
    public final CompanyProfileManager manager;
    public final String profileKey;
    public final String logoUrl;
    public final long version;

    /**
     * When set, overrides the profile's "search-title" field.
     */
    public String searchTitle = null;

    public CompanyProfile(CompanyProfileManager manager, String profileKey, String logoUrl, long version) {
        this.manager = manager;
        this.profileKey = profileKey;
        this.logoUrl = logoUrl;
        this.version = version;
    }

    public JSONObject getProfileJson() {
            // Returns null while the key has no cached JSON.
            return selectProfile(manager.application, manager.getCachedJson(profileKey));
    }

    public String getLogoUrl() {
        // A logo URL given at construction wins over the profile's own "logo" field.
        String logo = logoUrl;
        if (logo == null) {
            JSONObject prof = getProfileJson();
            logo = prof != null ? prof.optString("logo", null) : null;
        }
        return resolveUrl(logo);
    }

    public String getProfileKey() {
        return profileKey;
    }

    public String getProfileId() {
        return profileKey;
    }

    /**
     * How the profile is handed to its page and its events: by key, as LoadProfileActivity does.
     */
    public String getJsonString() {
        return profileKey;
    }

    /**
     * The profile JSON; an empty object while it is not cached.
     */
    public JSONObject getJson() {
        final JSONObject json = getProfileJson();
        return json != null ? json : new JSONObject();
    }

    public boolean skipsStateBasedMethod() {
        return isNotUsePhoneStateInterception();
    }

    public String getOutgoingUrl() {
        JSONObject prof = getProfileJson();
        return prof != null ? resolveUrl(prof.optString("outgoing", null)) : null;
    }

    public List<ProfileAction> getContacts() {
        final JSONObject prof = getProfileJson();
        if(prof==null)
            return Collections.emptyList();
        JSONArray phones = prof.optJSONArray("phones");
        JSONArray addresses = prof.optJSONArray("addresses");
        final int phonesLength = phones!=null ? phones.length() : 0;
        final int addressesLength = addresses!=null ? addresses.length() : 0;
        final int total = phonesLength + addressesLength;
        // The list is built lazily, and each get creates a new ProfileAction. With 2 phones and 3
        // addresses, index 1 is phones[1] and index 3 is addresses[1].
        if(total>0) {
            // Phones come first, then addresses
            return new AbstractList<ProfileAction>() {
                @Override
                public int size() {
                    return total;
                }

                @Override
                public ProfileAction get(int i) {
                    return i < phonesLength ? new ProfileAction(CompanyProfile.this, i, "phones") : new ProfileAction(CompanyProfile.this, i-phonesLength, "addresses");
                }
            };
        }
        return Collections.emptyList();
    }

    public String getProfileViewUrl() {
        final JSONObject prof = getProfileJson();
        return prof != null ? resolveUrl(prof.optString("profile-view", null)) : null;
    }

    public JSONObject getProfileViewApp() {
        final JSONObject prof = getProfileJson();
        return prof != null ? prof.optJSONObject("profile-view-app") : null;
    }

    public String getSearchTitle() {
        if(searchTitle!=null)
            return searchTitle;
        JSONObject prof = getProfileJson();
        // optString without a default gives an empty string when the field is missing; the result
        // is null only when the profile is not cached.
        return prof != null ? prof.optString("search-title") : null;
    }

    public void setSearchTitle(final String searchTitle) {
        this.searchTitle = searchTitle;
    }

    public long getVersion() {
        return version;
    }

    public String getAppRoot() {
        JSONObject prof = getProfileJson();
        return prof != null ? prof.optString("app-root", "") : "";
    }

    public boolean isHangup() {
        JSONObject prof = getProfileJson();
        return prof != null && prof.optBoolean("hangup");
    }

    public boolean isShowAd() {
        JSONObject prof = getProfileJson();
        return prof != null && prof.optBoolean("show-ad", false);
    }

    public boolean isNotUsePhoneStateInterception() {
        JSONObject prof = getProfileJson();
        return prof != null && prof.optBoolean("not-use-phone-state-interception", false);
    }

    public String getIncomingUrl() {
        JSONObject prof = getProfileJson();
        return prof != null ? resolveUrl(prof.optString("incoming", null)) : null;
    }

    // Relative URLs are prefixed with the base URL; empty and absolute ones are returned as is
    public String resolveUrl(final String url) {
        final String resolved;
        if(TextUtils.isEmpty(url))
            resolved = ViewProfileActivity.getDefaultUrlPrefix(manager.application.getApplicationContext()) + url;
        else
            resolved=ViewProfileActivity.getUrlPrefix(manager.application.getApplicationContext()) + url;
        if(!TextUtils.isEmpty(url) && !url.contains("://"))
            return resolved;
        return url;
    }


    public static JSONObject selectProfile(BaseApplication application, JSONObject obj) {
        final Boolean useDraft = application.getPreferences().getBoolean("USE_DRAFT_PROFILES", false);
        JSONObject profile = null;
        if(obj!=null) {
            profile = obj.optJSONObject("draft");
        }
        // The draft object is used only when the preference is on and the cached JSON has one;
        // otherwise the whole object is returned, null included.
        if(!useDraft || profile == null)
            profile = obj;
        return profile;
    }
}
