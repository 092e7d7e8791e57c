package sdk.core.model.message;

import org.json.JSONObject;

/**
 * A message of a company profile as it arrives in a push: its JSON, with the page it opens
 * ("url"), the icon for the title bar ("icon") and where the page is shown ("target", e.g.
 * "browser").
 */
public class ProfileMessage {
    public final JSONObject json;

    public ProfileMessage(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    public String getUrl() {
        return json.optString("url", null);
    }

    public String getIcon() {
        return json.optString("icon", null);
    }

    public String getTarget() {
        return json.optString("target", null);
    }
}
