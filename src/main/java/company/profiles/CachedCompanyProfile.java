/*
 * Builds a profile from one stored JSON object. It takes the key, logo and version from that
 * object, using defVersion when no version is given, and serves that same object instead of
 * reading the manager's cache.
 */
package company.profiles;

import org.json.JSONObject;
import org.fenberex.dialmyapp.company.CompanyProfileManager;

public class CachedCompanyProfile extends CompanyProfile {
    public final JSONObject profileJson;

    public CachedCompanyProfile(final CompanyProfileManager manager, final JSONObject jsonObject, final long defVersion) {
        super(manager, jsonObject.optString("profile",null), jsonObject.optString("logo",null), jsonObject.optLong("version",defVersion));
        this.profileJson = jsonObject;
    }

    @Override
    public JSONObject getProfileJson() {
        return profileJson;
    }
}
