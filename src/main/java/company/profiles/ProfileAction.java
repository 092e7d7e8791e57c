/*
 * Wraps one phone or address entry of a company profile and reads its per-call settings. It falls
 * back to the parent profile for the outgoing, incoming and hangup values. URL getters replace
 * "{{name}}" with the entry's name before resolving the result against the parent's URL prefix.
 * The call-state methods at the end are aliases for the field getters.
 */
package company.profiles;

import android.text.TextUtils;

public class ProfileAction extends ProfileItem {

    public final CompanyProfile parentProfile;
    /**
     * Both fields hold the same profile as the inherited profile field.
     */
    public final CompanyProfile profile2;

    public ProfileAction(final CompanyProfile profile, final int idx, String key) {
        super(profile, key, idx);
        this.parentProfile = profile;
        this.profile2 = profile;
    }

    public long getMaxTimeAfterFinish() {
        return getJson().optLong("max-time-after-finish",0);
    }

    public String getOutgoingAfterFinishUrl() {
        // optString without a default yields an empty string when the field is missing, so the
        // result is then empty rather than null.
        final String rv = getJson().optString("outgoing-after-finish");
        final String name = getName();
        return parentProfile.resolveUrl((rv != null && name != null) ?
                rv.replace("{{name}}", name) : rv);
    }

    public String getOutgoingUrl() {
        // Example: an entry named "Support" with outgoing "call/{{name}}" yields "call/Support"
        // with the prefix added. Without its own value, the parent's already resolved URL is used.
        final String rv = getJson().optString("outgoing", parentProfile.getOutgoingUrl());
        final String name = getName();
        return parentProfile.resolveUrl((rv != null && name != null) ?
                rv.replace("{{name}}", name) : rv);
    }

    public String getPhone() {
        return getJson().optString("phone",null);
    }

    public long getSilentModeRp() {
        // Defaults to 10 when the entry gives no period.
        return getJson().optLong("silent-mode-rp",10);
    }

    public boolean isHangup() {
        return getJson().optBoolean("hangup", parentProfile.isHangup());
    }

    public boolean hasOutgoingAfterFinish() {
        return !TextUtils.isEmpty(getJson().optString("outgoing-after-finish"));
    }

    public boolean isSilentMode() {
        return getJson().optBoolean("silent-mode");
    }

    public boolean isSmsSender() {
        return getJson().optBoolean("sms-sender");
    }

    public String getIncomingUrl() {
        return parentProfile.resolveUrl(getJson().optString("incoming",parentProfile.getIncomingUrl()));
    }

    public int getOpenAfterDelay() {
        return getJson().optInt("open-after-delay", 0);
    }

    // The page for each call state: dialing (idle), ringing, and after the call (offhook).
    public String getIdleUrl() {
        return getOutgoingUrl();
    }

    public String getRingingUrl() {
        return getIncomingUrl();
    }

    public String getOffhookUrl() {
        return getOutgoingAfterFinishUrl();
    }

    public boolean isShowAfterCall() {
        return hasOutgoingAfterFinish();
    }

    public long getMaxShowTimeAfterCall() {
        return getMaxTimeAfterFinish();
    }

    public boolean isHangupCall() {
        return isHangup();
    }

    // Silent mode only reports the call, with its duration rounded up to the report period.
    public boolean isReportOnly() {
        return isSilentMode();
    }

    public long getReportPeriod() {
        return getSilentModeRp();
    }
}
