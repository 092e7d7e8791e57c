package org.fenberex.dialmyapp.app;

/*
 * Stand-in for the Google Analytics hit sender (an outside analytics service, not rebuilt here).
 * Hits are only logged; each instance send is answered on the EventBus with a GAManagerSendEvent
 * that reports it as not sent.
 */

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.util.Injectable;

public class GAManager implements Injectable {

    public final Context context;
    public volatile String trackingId;

    public GAManager(Context context) {
        this.context = context;
    }

    public static class GAManagerSendEvent {
        public final String data;
        public final String url;
        public final String response;
        public final boolean success;

        public GAManagerSendEvent(String data, String url, String response, boolean success) {
            this.data = data;
            this.url = url;
            this.response = response;
            this.success = success;
        }

        public String getData() {
            return data;
        }

        public String getUrl() {
            return url;
        }

        public String getResponse() {
            return response;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    @Override
    public String getName() {
        return "GAManager";
    }

    @Override
    public void destroy() {
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void sendPageView(String page) {
        post("t=pageview&dp=" + page);
    }

    public void sendEvent(String category, String action, String label, String value, String extra) {
        post("t=event&ec=" + category + "&ea=" + action + "&el=" + label + "&ev=" + value + "&cd=" + extra);
    }

    public void post(String data) {
        final String hit = "tid=" + trackingId + "&" + data;
        final String url = "https://" + RestClientConfiguration.getGAServerHost(context) + "/collect";
        BaseApplication.i("GA hit (not sent): " + hit);
        EventBus.getDefault().post(new GAManagerSendEvent(hit, url, "", false));
    }

    public static void sendEvent(BaseApplication application, String category, String action, String label, String value, String extra) {
        trackEvent(application, category, action, label, value, extra, null);
    }

    public static void trackEvent(Context context, String category, String action) {
        trackEvent(context, category, action, null, null, null, null);
    }

    public static void trackEvent(Context context, String category, String action, String label, String value, String extra) {
        trackEvent(context, category, action, label, value, extra, null);
    }

    public static void trackEvent(Context context, String category, String action, String label, String value, String extra, String trackingId) {
        BaseApplication.i("GA event (not sent): tid=" + trackingId + " ec=" + category + " ea=" + action + " el=" + label + " ev=" + value + " cd=" + extra);
    }
}
