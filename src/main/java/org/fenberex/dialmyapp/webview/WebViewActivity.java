/*
 * Hosts a Cordova web view inside an Android activity and serves as its CordovaInterface, handing
 * activity results and permission results to the plugins that asked for them. onCreate runs in a
 * fixed order: it builds the layout, then the Cordova web view, asks for the app's permissions,
 * and then attaches a LucyConnector JavaScript bridge and loads the start URL from the intent.
 * Each step needs what the step before it created. While the activity is resumed, a call-state
 * listener shows or hides an end-call panel. When DMAController reports a stopped state, onCreate
 * creates no views, and the other lifecycle methods skip the web view work. On first launch, the
 * permission result triggers a search of recent call numbers for a company profile, which may stop
 * the page load and open that profile.
 */
package org.fenberex.dialmyapp.webview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import company.profiles.ProfileAction;
import app.config.AppDefaults;
import sdk.core.shared.web.WebConfigParser;
import sdk.core.shared.web.LucyConnector;
import sdk.core.shared.web.ChromeClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.LOG;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.InboxActivity;
import org.fenberex.dialmyapp.activities.ViewProfileActivity;
import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoveryManager;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.BloomerManager;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.GCMManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.phone.PhoneUtils;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.UtilsHuawei;

/**
 * Owns the Cordova web view for its whole life: it creates the view in initCordova and tears it
 * down in onDestroy through releaseWebView.
 */
public class WebViewActivity extends AppAwareActivity implements CordovaInterface {

    public CordovaWebView cordovaWebView;
    /**
     * The single plugin waiting for onActivityResult. Each new startActivityForResult or
     * setActivityResultCallback replaces it, and a result never clears it.
     */
    public CordovaPlugin activityResultPlugin;
    public boolean pluginResultPending;
    /**
     * Set to false when initCordova finishes and to true by releaseWebView, so it shows whether
     * the engine has been torn down.
     */
    public boolean cleanedUp = false;
    public LinearLayout buttonPanel;

    /**
     * The request code for the app's own permission request. onRequestPermissionsResult sends this
     * code to the analytics and first-launch branch, so plugins must use other codes to get their
     * results back.
     */
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Static, so the vendor protected-apps alert is shown at most once per process, even when the
     * activity is created again.
     */
    public static boolean huaweiDialogShown;

    /**
     * Maps a request code to the plugin that asked for permissions with it. An entry is removed
     * once its result is delivered, and a second request with the same code replaces the earlier
     * plugin.
     */
    public Map<Integer, CordovaPlugin> pendingPermissionPlugins = new HashMap<Integer, CordovaPlugin>();

    /**
     * Stays null until showAd runs. callBeforeWebViewDestroyed uses a null value to skip the
     * flavor hook.
     */
    public View advertView = null;

    public TelephonyManager telephonyManager;


    /**
     * Receives call-state changes only between onResume and onPause, which register and unregister
     * it.
     */
    public PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(final int state, String incomingNumber) {
            WebViewActivity.this.logInfo("onCallStateChanged, state=" + state + " , incomingNumber=" + incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // The panel appears only when the build flag and the DMA_show_reject_button
                    // preference both allow it. The preference defaults to true when it was never
                    // set.
                    if (AppDefaults.SHOW_REJECT_BUTTON && WebViewActivity.this.application.getPreferences().getBoolean("DMA_show_reject_button", true)) {
                        buttonPanel.setVisibility(View.VISIBLE);
                        endCallButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (AppDefaults.SHOW_REJECT_BUTTON && WebViewActivity.this.application.getPreferences().getBoolean("DMA_show_reject_button", true)) {
                        buttonPanel.setVisibility(View.VISIBLE);
                        endCallButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // Only the panel is hidden on idle. The end-call button inside it keeps its
                    // visibility, and it shows again with the panel on the next call.
                    buttonPanel.setVisibility(View.GONE);

                    break;
            }
        }
    };
    public DiscoveryManager discoveryManager;
    public GCMManager gcmManager;
    public PhoneManager phoneManager;
    public Button endCallButton;


    /**
     * The button argument is not used; closing the advert only runs the pre-destroy flavor hook.
     */
    public void closeAdvert(View button) {
        callBeforeWebViewDestroyed();
    }

    /**
     * Stand-in for the ad network, which this build does not include: no advert is fetched; the
     * advert area with its close button is shown and becomes advertView. May be called from any
     * thread.
     */
    public void showAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The lookup and visibility change run inside runOnUiThread because views may only
                // be touched on the UI thread, and showAd may be called from another thread.
                advertView = findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(WebViewActivity.this, "dma_advert"));
                advertView.setVisibility(View.VISIBLE);
            }
        });
    }

    public void initViews() {

        // Sets Cordova's logging to its most detailed level for the whole process, not just this
        // activity.
        LOG.setLogLevel(LOG.VERBOSE);
        // Must come before every findViewById here and in initCordova, since those views exist
        // only in this layout.
        setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_webview"));

        findViewById(R.id.button_close_advert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdvert(v);
            }
        });
        buttonPanel = findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "button_panel"));
        endCallButton = findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "endCallButton"));
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rejectCall is a fallback that is tried only when endCall returns false,
                // notification-listener use is allowed by the build flag or the stored preference,
                // and READ_PHONE_STATE is granted. The panel is hidden whichever path was taken.
                if (!phoneManager.endCall() && (
                        AppDefaults.CAN_USE_NOTIFICATION_LISTENER || phoneManager.application.getPreferences().getBoolean("can_use_notification_listener", false))
                        && ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
                {
                    PhoneUtils.rejectCall(phoneManager, WebViewActivity.this, true, null, null, null);
                }
                buttonPanel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs the flavor hook only after an advert has been shown. The hook is a static method
     * invoked with a null receiver and receives the activity, the advert view and the web view.
     */
    public void callBeforeWebViewDestroyed() {
        if (advertView != null) {
            try {
                // flavor-specific hook, looked up by reflection because it is not present in every build
                Class<?> clazz = Class.forName("org.fenberex.dialmyapp.util.ProdFlavorBehavior");
                Method method = clazz.getDeclaredMethod("beforeWebViewDestroyed", Activity.class, View.class, View.class);
                method.invoke(null, this, advertView, findViewById(R.id.webview));
            } catch (ClassNotFoundException e) {
                // When the flavor class or method is absent, only a stack trace is printed and
                // teardown goes on.
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

	@Override
	public Object onMessage(String id, Object data) {
		return null;
	}

	public void noOp() {
	}

	@Override
	public Context getContext() {
        // Returns the base context, not the activity itself, so callers that need an activity
        // should use getActivity.
        return getBaseContext();
	}

    @Override
    public ExecutorService getThreadPool() {
        // Cordova plugins run their background work on the application's shared executor, not on a
        // pool owned by this activity.
        return application.getSharedExecutor().getExecutor();
    }

    public boolean checkAllPermissions() {
        // The result of this request arrives in onRequestPermissionsResult under
        // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, which then runs handleFirstLaunch.
        return PermissionUtils.checkAllPermissions(this, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }

    @Override
    public boolean hasPermission(String permission) {
        return PermissionUtils.checkPermissionGranted(application.getApplicationContext(), permission);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves cordovaWebView, the buttons and lucyConnector null. onPause,
        // onDestroy and onBackPressed check the same stopped state before using them.
        if (DMAController.getStoppedState(getApplicationContext())) {
            return;
        }
        initViews();
        initCordova();
        checkAllPermissions();
        initConnector();
        // The static flag is set before the alert is shown, so a second create during the same
        // process skips it even if the first alert is still open.
        if (application.getConfiguration().shouldShowHuaweiDialog() && !huaweiDialogShown) {
            huaweiDialogShown = true;
            UtilsHuawei.handleProtectedAppsAlert(this,
                    getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_title")),
                    getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_message")),
                    getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_ok_button")),
                    getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "huawei_dialog_dont_show_again")));
        }
    }

    public boolean isCleanedUp() {
        return cleanedUp;
    }

    public void handleBackPressedDefault() {
        super.onBackPressed();
    }

    public void handleFirstLaunch() {
        // Acts only once: the first-launch flag is cleared before the callback is registered, so
        // later calls return at the early return below.
        final CompanyProfileManager profileManager = InjectingRef.getManager(application).get(CompanyProfileManager.class);

        final boolean firstLaunch = profileManager.isFirstLaunch();
        BaseApplication.i("firstLaunch=" + firstLaunch);
        if (!firstLaunch) {
            return;
        }

        profileManager.setFirstLaunch(false);
        InboxActivity.firstLaunch = true;

        BaseApplication.i("firstLaunch inside");

        final BloomerManager bloomerManager = InjectingRef.getManager(application).get(BloomerManager.class);
        bloomerManager
                .addUpdateCallback(new BloomerManager.UpdateCallback() {
                    @Override
                    public void onUpdated() {
                        BaseApplication.i("bloomer updated");

                        // The callback removes itself on its first update, so the profile search
                        // runs once per first launch.
                        bloomerManager.removeUpdateCallback(this);
                        try {
                            final String profileToShow = getProfileToShow();
                            BaseApplication.i("profileToShow=" + profileToShow);
                            // Skips an empty result and the value equal to the app's own name. In
                            // those cases the start page keeps loading.
                            if(!TextUtils.isEmpty(profileToShow) && !"DialMyApp".equals(profileToShow)) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Copied into a local variable because onDestroy may set
                                        // the field to null before this runnable runs on the UI
                                        // thread.
                                        final CordovaWebView webView = cordovaWebView;
                                        if (webView != null) {
                                            webView.stopLoading();
                                        }
                                    }
                                });

                                if(AppDefaults.OPEN_PROFILE_ON_FIRST_LAUNCH) {
                                    ViewProfileActivity.openProfileByUrl(profileManager, profileToShow);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Returns the profile id of the first recent number, newest key first, whose loaded profile is
     * an SMS sender or came from the device. It returns null when no number gives such a profile.
     */
    public final String getProfileToShow() {
        final CompanyProfileManager profileManager = InjectingRef.getManager(application).get(CompanyProfileManager.class);

        SortedMap<Long, String> numbers = phoneManager.getRecentCallNumbers();
        // Copies the entries into a map with reversed order, so iteration starts at the largest
        // key.
        final SortedMap<Long, String> descending = new TreeMap<Long, String>(Collections.reverseOrder());
        descending.putAll(numbers);

        Set<String> seen = new HashSet<String>();

        // keep only the most recent entry of each number
        for(Iterator<Map.Entry<Long,String>> i = descending.entrySet().iterator(); i.hasNext();) {
            final Map.Entry<Long,String> entry = i.next();
            final String number = entry.getValue();
            if (seen.contains(number)) {
                i.remove();
            } else {
                seen.add(number);
            }
        }

        // start loading all profiles first, then wait for them in the same order
        final LinkedList<ITypedCallback.Await<ProfileAction>> profiles = new LinkedList<ITypedCallback.Await<ProfileAction>>();
        
        // All loads are started before any result is awaited, so the lookups can overlap instead
        // of running one after another.
        for(Map.Entry<Long,String> entry : descending.entrySet()) {
            final String phone = entry.getValue();

            ITypedCallback.Await<ProfileAction> profileActionAwait = new ITypedCallback.Await<ProfileAction>();

            profiles.add(profileActionAwait);

            profileManager.loadProfile(phone, profileActionAwait);
        }

        String profileToShow = null;
        for(Map.Entry<Long,String> entry : descending.entrySet()) {
            boolean fromDevice = numbers.containsKey(entry.getKey());

            // Results are taken from the head of the list in the order the loads were started, so
            // each one lines up with the map entry of this loop.
            ProfileAction profile = profiles.removeFirst().await(null);
            if(profile != null && (profile.isSmsSender() || fromDevice)) {
                profileToShow = profile.profile2.getProfileId();
                // A profile with an empty id does not stop the search. profileToShow still holds
                // that empty value, so if no later entry gives an id, the empty id is returned.
                if (!TextUtils.isEmpty(profileToShow)) {
                    break;
                }
            }
        }
        return profileToShow;
    }

    /**
     * Must run after initCordova, because it attaches the bridge to cordovaWebView's view and then
     * loads the start URL.
     */
    public final void initConnector(){
        JSONObject json = null;
        String jsonString = getIntent().getStringExtra("push_data");
        if (jsonString != null) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                // Malformed push_data is only logged, and the connector is then built with a null
                // JSON object.
                BaseApplication.e(e.getMessage());
            }
        }

        lucyConnector = new LucyConnector(application, json);
        Bundle sharedProps = getIntent().getBundleExtra("sharedProps");
        if (sharedProps != null) {
            for (String key : sharedProps.keySet()) {
                // Every entry of the sharedProps bundle is copied unchanged onto the connector
                // under its own key.
                lucyConnector.setSharedProp(key, sharedProps.get(key));
            }
        }
        final WebView webView = (WebView)cordovaWebView.getView();
        // Pages read the bridge as the global __LucyConnector__. onDestroy removes it under this
        // same name, so both strings must stay equal.
        webView.addJavascriptInterface(lucyConnector, "__LucyConnector__");
        loadStartUrl();
    }

    public LucyConnector lucyConnector;

    public void initCordova() {
        LinearLayout layout = findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "webview"));

        WebConfigParser parser = new WebConfigParser();
        parser.parse(this);

        CordovaPreferences preferences = parser.getPreferences();
        // Intent extras are laid over the values parsed from the config, so a launching intent can
        // override preferences.
        preferences.setPreferencesBundle(getIntent().getExtras());
        ArrayList<PluginEntry> pluginEntries = parser.getPluginEntries();

        PlatformWebViewClient webViewClient = createWebViewClient(this, preferences);
        // The chrome client and the Cordova web view share the engine that the web view client
        // created, so all three act on one WebView.
        ChromeClient webChromeClient = createChromeClient(getBaseContext(), preferences, webViewClient.getParentEngine());

        cordovaWebView = new CordovaWebViewImpl(webViewClient.getParentEngine());
        cordovaWebView.init(this, pluginEntries, preferences);

        ((WebView)cordovaWebView.getView()).setWebChromeClient(webChromeClient);
        cordovaWebView.getView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        layout.addView(cordovaWebView.getView());

        // The cookie sync manager must exist before cookies are set up on older platforms. Cookies
        // are then accepted for every page in this web view.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);

        // Called again from loadStartUrl, so the settings are applied a second time just before
        // the first page loads.
        configureWebSettings();
        cleanedUp = false;
    }

    public void configureWebSettings() {
        WebSettings settings = ((WebView)cordovaWebView.getView()).getSettings();

        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        IConfiguration configuration = application.getConfiguration();
        // The configured prefix is joined to the rest by a dot, so prefix "X" gives
        // "X.DMA/<versionName>:<versionCode> (Linux; U; Android ...". Without a configuration, the
        // string begins with "DMA/".
        String webUserAgentStringPrefix = configuration != null ? configuration.getUserAgentStringPrefix(application)+"." : "";
        settings.setUserAgentString(webUserAgentStringPrefix + "DMA/" + discoveryManager.getVersionName() + ":" + discoveryManager.getVersionCode() + " (Linux; U; Android "
                + android.os.Build.VERSION.RELEASE + "; "
                + android.os.Build.MODEL + " Build/" + android.os.Build.ID + ") " + application.getDeviceIdString() +
                "; dmaPackage " + application.getPackageName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // From API 16 on, pages loaded from file URLs cannot reach other files or origins,
            // while the WebView may still open file and content URLs directly.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowFileAccess(true);
            settings.setAllowContentAccess(true);
        }

        // The cache mode can be changed through the DMA_CACHE_MODE value in default shared
        // preferences. When it is unset, cached data is used before the network.
        settings.setCacheMode(PreferenceManager.getDefaultSharedPreferences(application).getInt("DMA_CACHE_MODE", WebSettings.LOAD_CACHE_ELSE_NETWORK));
    }

    /**
     * Called by the system when the device configuration changes while your activity is running.  Note: If your
     * configChanges attribute in your AndroidManifest changes then this will not get called.
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called when an activity you launched exits, giving you the requestCode you started it with, the resultCode it returned, and any additional data from it.
     *
     * @param requestCode       The request code originally supplied to startActivityForResult(),
     *                          allowing you to identify who this result came from.
     * @param resultCode        The integer result code returned by the child activity through its setResult().
     * @param data              An Intent, which can return result data to the caller (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The plugin is read into a local variable once. A RuntimeException thrown by the plugin
        // is logged, so it cannot crash the activity.
        CordovaPlugin callback = this.activityResultPlugin;
        if (callback != null) {
            try {
                callback.onActivityResult(requestCode, resultCode, data);
            } catch (RuntimeException e) {
                BaseApplication.i("exception in callback" + e);
            }
        }
    }

    /**
     * Called when the system is about to start resuming a previous activity.
     */
    @Override
    public void onPause() {
        if (DMAController.getStoppedState(getApplicationContext())) {
            super.onPause();
            return;
        }
        // Unregisters the call-state listener that onResume registers, so the panel is not updated
        // while the activity is in the background.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        if (DMAController.getStoppedState(getApplicationContext())) {
            return;
        }
        super.onPause();
        if (cordovaWebView != null) {
            BaseApplication.i("handlePause for webview");
            // Passes true to Cordova's pause handling of the web view.
            cordovaWebView.handlePause(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                        int[] grantResults) {

        logInfo("onRequestPermissionsResult called");
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                logInfo("requestCode=REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS. permissions=" + permissions + " grantResults=" + grantResults);
                int index = 0;
                for(String permission : permissions) {
                    // Each result is tracked with the permission prefix removed. For example, a
                    // granted READ_PHONE_STATE is sent as "READ_PHONE_STATE:0", because
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1.
                    GAManager.trackEvent(application, "permissions_result", permission.replace("android.permission.", "") + ":" + grantResults[index]);
                    // This runs whenever READ_PHONE_STATE is among the results, whether it was
                    // granted or denied. It schedules a user data update 30 seconds later and asks
                    // GCMManager for a later report.
                    if(Manifest.permission.READ_PHONE_STATE.equalsIgnoreCase(permission)) {
                        Bundle data = new Bundle();
                        data.putBoolean("force", true);
                        final UserDataManager userDataManager = InjectingRef.getManager(getApplicationContext()).get(UserDataManager.class);
                        userDataManager.executeDelayed(new Runnable() {
                            @Override
                            public void run() {
                                userDataManager.updateUserData(false);
                            }
                        }, 30L, TimeUnit.SECONDS);
                        gcmManager.forceReportLater(2);
                    }
                    index++;
                }

                // Runs after every result for the app's own request, even one with nothing
                // granted.
                handleFirstLaunch();

                break;
            // other request codes come from plugins that asked for permissions themselves
            default:
                if(pendingPermissionPlugins.containsKey(requestCode)) {
                    CordovaPlugin plugin = pendingPermissionPlugins.get(requestCode);

                    try {
                        // The entry is removed before the plugin is called, so a failing plugin
                        // cannot receive the same result twice.
                        pendingPermissionPlugins.remove(requestCode);
                        plugin.onRequestPermissionResult(requestCode, permissions, grantResults);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        CordovaWebView webView = this.cordovaWebView;
        // restoreState runs before super, so the WebView's history is back in place before the
        // base class restores anything else.
        if (webView != null) {
            ((WebView) webView.getView()).restoreState(savedInstanceState);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Called when the activity will start interacting with the user.
     */
    @Override
    public void onResume() {
        BaseApplication.i("handleResume");
        super.onResume();
        if (DMAController.getStoppedState(getApplicationContext())) {
            return;
        }
        // Registers the call-state listener again on every resume, pairing with its removal in
        // onPause.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        if (cordovaWebView != null) {
            BaseApplication.i("handleResume for webview");
            // Passes true to Cordova's resume handling, the same argument onPause uses.
            cordovaWebView.handleResume(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CordovaWebView webView = this.cordovaWebView;
        // saveState stores the WebView's history in the same bundle that onRestoreInstanceState
        // reads later.
        if (webView != null) {
            ((WebView) webView.getView()).saveState(outState);
        }
    }

    /**
     * Called when the activity is to be shut down.
     */
    @Override
    public void onDestroy() {
        // All teardown runs inside one catch of Throwable, so super.onDestroy is reached even when
        // a step fails partway through.
        try {
            pendingPermissionPlugins = null;

            if (DMAController.getStoppedState(getApplicationContext())) {
                super.onDestroy();
                return;
            }

            // Runs before the web view is detached, so the flavor hook still finds the web view in
            // the layout.
            callBeforeWebViewDestroyed();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ((WebView) cordovaWebView.getView()).removeJavascriptInterface("__LucyConnector__");
            }
            LinearLayout layout = findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "webview"));
            // The view is taken out of the layout and its children removed before the engine is
            // destroyed in releaseWebView.
            layout.removeView(cordovaWebView.getView());
            ((WebView)cordovaWebView.getView()).removeAllViews();
            releaseWebView();

            cordovaWebView = null;
        } catch (Throwable ex) {
            logInfo("exception in onDestroy:" + ex.getMessage());
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (DMAController.getStoppedState(getApplicationContext())) {
            handleBackPressedDefault();
            return;
        }
        // Back first moves through the web view's history. It leaves the activity only when there
        // is no earlier page.
        if (cordovaWebView.canGoBack()) {
            ((WebView)cordovaWebView.getView()).goBack();
        } else {
            handleBackPressedDefault();
        }
    }

    @Override
    public void requestPermission(CordovaPlugin plugin, int requestCode, String permission) {
        // Stored before the request is sent, so the plugin can be found when
        // onRequestPermissionsResult returns this code.
        pendingPermissionPlugins.put(requestCode, plugin);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void requestPermissions(CordovaPlugin plugin, int requestCode, String[] permissions) {
        pendingPermissionPlugins.put(requestCode, plugin);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void setActivityResultCallback(CordovaPlugin plugin) {
        this.activityResultPlugin = plugin;
    }

    /**
     * Launch an activity for which you would like a result when it finished. When this activity exits, your
     * onActivityResult() method will be called.
     *
     * @param plugin        The plugin the activity is being started from
     * @param intent        The intent to start
     * @param requestCode   The code to use to identify the activity
     */
    @Override
    public void startActivityForResult(CordovaPlugin plugin, Intent intent, int requestCode) {
        // Records the plugin that onActivityResult will call. Passing null clears any earlier
        // plugin.
        this.activityResultPlugin = plugin;
        if (plugin != null) {
            this.pluginResultPending = false;
        }
        super.startActivityForResult(intent, requestCode);
    }

    public PlatformWebViewClient createWebViewClient(WebViewActivity cordovaActivity, CordovaPreferences preferences) {
        return new PlatformWebViewClient(cordovaActivity, preferences);
    }


    public void loadStartUrl() {
        // When the intent has no url extra, the settings are still applied but no page is loaded.
        String url = getIntent().getStringExtra("url");

        configureWebSettings();
        if(url != null) {
            // only pages of the service's own hosts are loaded
            if(!url.toLowerCase().matches("https?://[a-zA-Z-]*\\.appvendor\\.example(:\\d+)?([/?#].*)?")) {
                return;
            }
            if(AppDefaults.MODERN_STANDARD_PAGE) {
                // Switches the standard page to its modern variant by replacing the file name in
                // the URL.
                url = url.replace("standard.html", "standard-modern.html");
            }

            cordovaWebView.loadUrl(url);
        }
    }


    public void releaseWebView()
    {
        // Stops loading, then destroys the plugins and then the engine, only when the web view was
        // initialized. cleanedUp is set to true in either case.
        if (cordovaWebView.isInitialized()) {
            cordovaWebView.stopLoading();

            cordovaWebView.getPluginManager().onDestroy();

            cordovaWebView.getEngine().destroy();
            cordovaWebView.hideCustomView();
        }
        cleanedUp = true;
    }

    public final ChromeClient createChromeClient(Context context, CordovaPreferences preferences, SystemWebViewEngine parentEngine) {
        // Hands the chrome client the app's display name, taken from the dialmyapp_name string
        // resource.
        return new ChromeClient(context, getString(LibraryResourcesIdentifierUtil.getStringIdentifier(context, "dialmyapp_name")), preferences, parentEngine);
    }
}
