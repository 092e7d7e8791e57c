/*
 * Points at one element of an array in a company profile's JSON, named by key and index. getJson
 * re-reads it from the profile on each call, so it reflects the current cached JSON.
 */
package company.profiles;

import org.json.JSONObject;

public class ProfileItem {
    public final CompanyProfile profile;
    public final String key;
    public final int index;

    public ProfileItem(final CompanyProfile profile, String key, int idx) {
        this.profile = profile;
        this.key = key;
        this.index = idx;
    }

    public final JSONObject getJson() {
        return profile.getProfileJson().optJSONArray(key).optJSONObject(index);
    }

    public String getName() {
        return getJson().optString("name",null);
    }
}
