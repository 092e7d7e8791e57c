/*
 * Shows company profiles in a web view and builds the intents that open it. Callers go through
 * openProfile or openProfileWithOptions, which refresh the profile through CompanyProfileManager
 * and pass the result to showProfileWithPushData. That method picks the page URL, starts the
 * activity and posts a ProfileEvent on the EventBus. Once the web view exists, onWebViewCreated
 * either resolves a link from a VIEW intent or uses the url extra. Both paths finish by passing
 * the URL's "pn" and "ph" query values to PhoneManager through dialPhoneNumber.
 */
package org.fenberex.dialmyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import company.profiles.CompanyProfile;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

public class ViewProfileActivity extends NotificationActivity {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public final void onProfileUrlChanged(String url) {
    }

    @Override
    public void onWebViewCreated() {
        // A Throwable in this block is logged and ends the method, so the url-extra handling below
        // never starts.
        try {
            if (getIntent() != null && getIntent().getAction() != null) {
                if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    String data = getIntent().getDataString();
                    // Links to the standard profile page are resolved to the profile they name
                    // instead of being loaded as they are.
                    if (data != null && data.matches(".*://.*/assets/lucy/standard.html\\?profile=.*")) {
                        // do special processing if this is a profile URL
                        data.lastIndexOf("?profile=");
                        Uri uri = Uri.parse(data);
                        String profileUrl = uri.getQueryParameter("profile");
                        try {
                            // UTF-8 is always supported, so this catch only satisfies the checked
                            // exception.
                            profileUrl = URLDecoder.decode(profileUrl, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        InjectingRef.getManager(getApplicationContext()).get(CompanyProfileManager.class)
                                .requestProfileUpdate(profileUrl, true, new ITypedCallback<CompanyProfile>() {
                            @Override
                            public void onSucceed(CompanyProfile p) {
                                final Intent intent = new Intent();
                                if (p != null) {
                                    ViewProfileActivity.setProfileUrl(ViewProfileActivity.this, p.getProfileKey());
                                    intent.putExtra("url", p.getProfileViewUrl());
                                } else {
                                    // Without a profile, the link's own key is encoded again into
                                    // the standard page URL, so a page still opens.
                                    intent.putExtra("url", getProfileUrlPrefix(ViewProfileActivity.this) +
                                            MessageManager.encodeForUrl(uri.getQueryParameter("profile")));
                                }
                                // The new intent replaces the VIEW intent, so the base setup, held
                                // back until now and posted to the UI thread, sees the chosen url
                                // extra rather than the original link.
                                ViewProfileActivity.this.setIntent(intent);
                                ViewProfileActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ViewProfileActivity.super.onWebViewCreated();
                                    }
                                });
                                if (p != null && p.isShowAd()) {
                                    ViewProfileActivity.refreshPage(ViewProfileActivity.this);
                                }
                            }
                        });
                    } else if (data != null && (
                            data.toLowerCase().matches("https://m\\.service\\.example/.*") ||
                                    data.toLowerCase().matches("https://backend\\.service\\.example/.*") ||
                                    data.toLowerCase().matches("https://service\\.example/.*")
                            )
                            ) {
                        webView.loadUrl(data);
                    } else {
                        // other URLs are handed to another app
                        openInBrowser(data);
                    }
                    // This runs for all three kinds of link, and the return skips the url-extra
                    // handling below, which serves only intents that are not VIEW.
                    dialPhoneNumber(data);
                    return;
                }
            }
            super.onWebViewCreated();
        } catch (Throwable e) {
            BaseApplication.i("Exception in afterWebViewCreated " + e);
            return;
        }
        // Any Throwable here is dropped silently: a missing url extra, for instance, throws at
        // urlStr.lastIndexOf, so no profile request is made and no number is passed on.
        try {
            String urlStr = getIntent().getStringExtra("url");
            urlStr.lastIndexOf("?profile=");
            Uri url = Uri.parse(urlStr);
            // Uri.getQueryParameter already decodes once and URLDecoder decodes again, so
            // "?profile=a%2520b" yields "a%20b" and then "a b".
            String key = url.getQueryParameter("profile");
            try {
                key = URLDecoder.decode(key, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            InjectingRef.getManager(getApplicationContext()).get(CompanyProfileManager.class)
                    .requestProfileUpdate(key, false, new ITypedCallback<CompanyProfile>() {
                @Override
                public void onSucceed(CompanyProfile cp) {
                    if (cp != null) {
                        // Unlike the VIEW path, the page is not swapped here; the profile is only
                        // refreshed, and the pages of profiles with isShowAd are reloaded.
                        ViewProfileActivity.setProfileUrl(ViewProfileActivity.this, cp.getProfileKey());
                        if (cp.isShowAd()) {
                            ViewProfileActivity.refreshPageAfterLoad(ViewProfileActivity.this);
                        }
                    }
                }
            });
            dialPhoneNumber(urlStr);
        } catch (Throwable t) {
        }
    }

    public static String getProfileUrlPrefix(Context context) {
        return "http://" + RestClientConfiguration.getAPIServerHost(context) + "/assets/lucy/standard.html?profile=";
    }

    public static String getAssetsUrl(Context context) {
        return "http://" + RestClientConfiguration.getAPIServerHost(context) + "/assets";
    }

    /**
     * Base of the relative URLs in a profile: the server's assets folder.
     */
    public static String getUrlPrefix(Context context) {
        return getAssetsUrl(context) + "/";
    }

    /**
     * Where a profile without its own URL is shown: the standard profile page.
     */
    public static String getDefaultUrlPrefix(Context context) {
        return getProfileUrlPrefix(context);
    }

    public static void setProfileUrl(ViewProfileActivity profileActivity, String key) {
        profileActivity.onProfileUrlChanged(key);
    }

    public final void openInBrowser(String data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(data));
        startActivity(intent);
        // finish removes this activity once the link has been handed to another app.
        finish();
    }

    public static void refreshPage(ViewProfileActivity profileActivity) {
        profileActivity.reloadPage();
    }

    public static void refreshPageAfterLoad(ViewProfileActivity profileActivity) {
        profileActivity.reloadPage();
    }

    public static void openProfile(final CompanyProfileManager profileManager, final String key, final boolean isPhoneNumber) {
        // The profile is requested with isFast false and opened with CLEAR_TOP and no push data.
        openProfileInNewTask(profileManager, key, isPhoneNumber, false);
    }

    public static void openProfileByUrl(CompanyProfileManager profileManager, final String url) {
        // The URL takes the place of the profile key and is never treated as a phone number.
        openProfile(profileManager, url, false);
    }

    public static void openProfileInNewTask(final CompanyProfileManager profileManager, final String key, final boolean isPhoneNumber, final boolean isFast) {
        openProfileWithOptions(profileManager, key, isPhoneNumber, isFast, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

    /**
     * @param profileManager The profile manager to use
     * @param key The profile key
     * @param flags flags to add to profile activity
     */
    public static void openProfileWithOptions(
            final CompanyProfileManager profileManager,
            final String key,
            final boolean isPhoneNumber,
            final boolean isFast,
            final int flags,
            final String pushNotificationData
    ) {
        // If requestProfileUpdate returns a null profile, showProfileWithPushData turns it into a
        // FAILURE event.
        profileManager.requestProfileUpdate(key, isFast,
                new ITypedCallback<CompanyProfile>() {
                    @Override
                    public void onSucceed(CompanyProfile p) {
                        showProfileWithPushData(p, profileManager, isPhoneNumber, flags, pushNotificationData);
                    }
                });
    }

    public static void showProfile(CompanyProfile p, CompanyProfileManager profileManager, final boolean isPhoneNumber) {
        showProfileWithFlags(p, profileManager, isPhoneNumber, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static void showProfileWithFlags(final CompanyProfile p, final CompanyProfileManager profileManager, final boolean isPhoneNumber, int flags) {
        showProfileWithPushData(p, profileManager, isPhoneNumber, flags, null);
    }

    public static void showProfileWithPushData(CompanyProfile p, CompanyProfileManager profileManager, final boolean isPhoneNumber, int flags, String pushNotificationData) {
        if (p != null) {
            // Phone-number profiles always use the standard page. Other profiles use their view
            // URL first, then an app described by getProfileViewApp, then the standard page.
            String prefix = ViewProfileActivity.getProfileUrlPrefix(profileManager.application.getApplicationContext()) +
                    MessageManager.encodeForUrl(p.getProfileKey());
            if (!isPhoneNumber) {
                String url = p.getProfileViewUrl();
                if (url != null)
                    prefix = url;
                else {
                    JSONObject intent = p.getProfileViewApp();
                    if (intent != null) {
                        // This path returns without posting a ProfileEvent, so SUCCESS is posted
                        // only when this activity is started.
                        profileManager.startActivity(intent);
                        return;
                    }
                }
            }
            profileManager.startActivity(buildProfileIntentWithFlags(profileManager, p, prefix, pushNotificationData, flags));
            EventBus.getDefault().post(new ProfileEvent(ProfileEvent.SUCCESS));
        } else {
            EventBus.getDefault().post(new ProfileEvent(ProfileEvent.FAILURE));
        }
    }

    /**
     * This event goes out on the default EventBus: its status is SUCCESS (1) after a profile page
     * is started, and FAILURE (2) when no profile came back.
     */
    public static class ProfileEvent {
        public int status;

        public static int SUCCESS = 1;
        public static int FAILURE = 2;

        public ProfileEvent(int status) { this.status = status; }

        public int getStatus() { return status; }

    }

    public static Intent buildProfileIntent(
            CompanyProfileManager profileManager,
            CompanyProfile p,
            String url,
            String pushData
    ) {
        return buildProfileIntentWithFlags(profileManager, p, url, pushData, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    public static Intent buildProfileIntentWithFlags(
            CompanyProfileManager profileManager,
            CompanyProfile p,
            String url,
            String pushData,
            int flags
    ) {
        // no_title follows the profile JSON's "no-title" and is false when that key is absent;
        // push_data is null when the open and show helpers pass none.
        Intent intent = new Intent(profileManager.application, ViewProfileActivity.class).
                putExtra("icon", p.getLogoUrl()).
                putExtra("title", p.getProfileKey()).
                putExtra("url", url).
                putExtra("push_data", pushData).
                putExtra("no_title", p.getProfileJson().optBoolean("no-title"));

        // NEW_TASK is always added because the intent is built on the application context, and the
        // caller's flags, CLEAR_TOP by default, are kept.
        intent.setFlags(flags | Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Reads "pn" as Base64 of a UTF-8 phone number and "ph" as an expected-number hint, and hands
     * both to PhoneManager. When "pn" is absent or empty nothing is stored, and bad Base64 throws
     * to the caller, where onWebViewCreated catches it.
     */
    public final void dialPhoneNumber(String url) throws UnsupportedEncodingException {
        Uri loc = Uri.parse(url);
        final String verified_number_str = loc.getQueryParameter("pn");
        String expected_phone_hint = loc.getQueryParameter("ph");

        BaseApplication.i("phone number from query string:" + verified_number_str);

        if (!TextUtils.isEmpty(verified_number_str)) {
            String decoded_number = new String(Base64.decode(verified_number_str, Base64.DEFAULT), "UTF-8");
            if (!TextUtils.isEmpty(decoded_number)) {
                // Surrounding whitespace is trimmed, so a value that decodes to " 555 " is stored
                // as "555".
                decoded_number = decoded_number.trim();
            }
            InjectingRef.getManager(getActivity()).get(PhoneManager.class).setVerifiedUrlNumber(decoded_number, expected_phone_hint);
        }
    }
}
