package org.fenberex.dialmyapp.activities;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.apache.cordova.CordovaWebView;
import org.fenberex.dialmyapp.webview.WebViewActivity;

/**
 * Web view screen whose start page is loaded in two steps that subclasses hook into:
 * onWebViewCreated, once the web view exists, and onReady, right before the "url" extra is
 * loaded.
 */
public class LucyAwareActivity extends WebViewActivity {
    public CordovaWebView webView;

    @Override
    public void loadStartUrl() {
        webView = cordovaWebView;
        onWebViewCreated();
    }

    public void onWebViewCreated() {
        onReady();
    }

    public void onReady() {
        super.loadStartUrl();
    }

    /**
     * Reloads the current page; may be called from any thread.
     */
    public void reloadPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (cordovaWebView != null) {
                    ((WebView) cordovaWebView.getView()).reload();
                }
            }
        });
    }

    /**
     * Pages made for wide screens are laid out in a wide viewport and zoomed out to fit.
     */
    public boolean usesWideLayout() {
        return false;
    }

    @Override
    public void configureWebSettings() {
        super.configureWebSettings();
        WebSettings settings = ((WebView) cordovaWebView.getView()).getSettings();
        settings.setUseWideViewPort(usesWideLayout());
        settings.setLoadWithOverviewMode(usesWideLayout());
    }
}
