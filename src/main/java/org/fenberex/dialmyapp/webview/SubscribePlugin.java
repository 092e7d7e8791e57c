package org.fenberex.dialmyapp.webview;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

/**
 * A plugin the page subscribes to: the callback of the "subscribe" call is kept and receives each
 * later update, until the plugin is destroyed.
 */
public abstract class SubscribePlugin extends PlatformPlugin {
    public CallbackContext subscriberContext;

    /**
     * Does nothing while nobody has subscribed.
     */
    public void sendToSubscriber(JSONObject data) {
        CallbackContext context = subscriberContext;
        if (context != null) {
            PluginResult result = new PluginResult(PluginResult.Status.OK, data);
            result.setKeepCallback(true);
            context.sendPluginResult(result);
        }
    }

    @Override
    public void onDestroy() {
        subscriberContext = null;
        super.onDestroy();
    }
}
