package org.fenberex.dialmyapp.webview;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's web view client for WebViewActivity. It builds the engine (and its web view) for the
 * activity and registers itself on that web view, so the engine keeps it when it is initialised.
 */
public class PlatformWebViewClient extends SystemWebViewClient {
    public final WebViewActivity activity;

    public PlatformWebViewClient(WebViewActivity activity, CordovaPreferences preferences) {
        super(new SystemWebViewEngine(activity, preferences));
        this.activity = activity;
        ((SystemWebView) parentEngine.getView()).setWebViewClient(this);
    }

    public SystemWebViewEngine getParentEngine() {
        return parentEngine;
    }
}
