package sdk.core.shared.web;

import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * The page's bridge to its activity, added to the web view as __LucyConnector__. It hands the page
 * the push message that opened it and the shared properties the activity set (for example
 * "outgoingNumber" and "profile" during a call).
 */
public class LucyConnector {
    public final BaseApplication application;
    public final JSONObject pushData;
    public final Map<String, String> sharedProps = new ConcurrentHashMap<String, String>();

    public LucyConnector(BaseApplication application, JSONObject pushData) {
        this.application = application;
        this.pushData = pushData;
    }

    /**
     * A null value removes the property.
     */
    public void setSharedProp(String key, String value) {
        if (value == null) {
            sharedProps.remove(key);
        } else {
            sharedProps.put(key, value);
        }
    }

    public void setSharedProp(String key, Object value) {
        setSharedProp(key, value == null ? null : String.valueOf(value));
    }

    @JavascriptInterface
    public String getSharedProp(String key) {
        return sharedProps.get(key);
    }

    /**
     * The push message as JSON text, or null when the page was not opened from a push.
     */
    @JavascriptInterface
    public String getPushData() {
        return pushData == null ? null : pushData.toString();
    }
}
