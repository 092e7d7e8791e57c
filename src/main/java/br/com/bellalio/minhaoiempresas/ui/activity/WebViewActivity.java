/*
 * Shows the page named by PARAM_WEB_VIEW_URL in a WebView, with a title resource and an analytics
 * screen name also read from extras. A loading dialog covers the page until onPageFinished.
 * Connectivity decides whether the page comes from the network or only from cache. The up button
 * sends an analytics event for one known screen, then behaves like Back.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;
import br.com.bellalio.minhaoiempresas.utils.NetworkUtils;

import butterknife.BindView;

public class WebViewActivity extends BaseActivity {

    @BindView(R.id.faq_wbv_main_content)
    protected WebView mWbvMainContent;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_faq);

        showUpNavigation();

        final String urlWebView = getIntent().getStringExtra("PARAM_WEB_VIEW_URL");
        final String screenName = getIntent().getStringExtra("PARAM_WEB_VIEW_SCREEN_ANALYTICS");
        // The title extra is a string resource id, resolved with getString below.
        final int screenTitle = getIntent().getIntExtra("PARAM_WEB_VIEW_TITLE",0);

        AnalyticsUtils.sendTracker(getApplication(),screenName);
        setToolbarTitle(getString(screenTitle));

        // Dismissed only by onPageFinished in the WebViewClient set next.
        showLoading(null, getString(R.string.loading));

        mWbvMainContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });

        WebSettings settings = mWbvMainContent.getSettings();
        // File access is turned off for the page, while JavaScript and the app cache are turned
        // on.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptEnabled(true);

        // Online, the cache is ignored and the page always comes from the network. Offline, only
        // the cache is used, so a page never loaded before cannot be shown.
        if (NetworkUtils.isOnline(this)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        mWbvMainContent.loadUrl(urlWebView);

        // Reported only on first creation, so recreation does not repeat the click report.
        if (savedInstanceState == null) {
            loadArguments();
        }
    }

    private void loadArguments() {
        if (this.getIntent() != null) {
            if (this.getIntent().getExtras() != null) {
                final String trackingId = this.getIntent().getStringExtra("PARAM_TRACKING_ID");

                if (trackingId != null && !TextUtils.isEmpty(trackingId)) {
                    NGTUtils ngtUtils = new NGTUtils(this.getContext());
                    ngtUtils.notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            String eventName = null;

            final String screenName = getIntent().getStringExtra("PARAM_WEB_VIEW_SCREEN_ANALYTICS");

            switch (screenName){
                case "Tela de termos de uso":
                    break;
                case "Screen Servi\u00e7os - Ajuda":
                    eventName = "ajuda";
                    break;
            }

            if(eventName != null){
                AnalyticsUtils.sendEvent(getApplication(), eventName, AnalyticsUtils.LabelWithUf("clicou_btn_voltar"));
            }

            // onBackPressed is used instead of finish, so the default Back behaviour applies.
            onBackPressed();
            return true;
        }

        return false;
    }
}
