package org.fenberex.dialmyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;

import company.profiles.CompanyProfile;
import app.config.AppDefaults;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.services.ActivityStarted;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.webview.WebViewActivity;

/**
 * Web view screen for an intercepted call. It reads the contact_point, hangup_call, url and
 * "profile json" extras that LoadProfileActivity.startOutgoingCall sets.
 */
public class OutgoingCallActivity extends WebViewActivity {

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().post(new ActivityStarted());
    }


    @Override
    public void initViews() {
        try {
            application.debugBroadcast("OutgoingCallActivity.beforeWebViewCreated");
            super.initViews();

            Bundle bundle = getIntent().getExtras();
            // With hangup_call set, the call is ended as soon as the views exist. loadStartUrl
            // ends it again below. RuntimeExceptions here are logged and do not stop the activity.
            if (bundle != null && bundle.getBoolean("hangup_call")) {
                logInfo("phoneEnd=" + phoneManager.endCall());
            }
        } catch(RuntimeException ex) {
            BaseApplication.i("Runtime exception in beforeWebViewCreated" + ex);
        }
    }

    @Override
    public boolean isNoTitle() {
        Intent intent = getIntent();
        // Screens that hang up the call are shown without a title bar.
        return super.isNoTitle() || (intent != null && intent.getBooleanExtra("hangup_call", false));
    }

    @Override
    public void loadStartUrl() {
        try {
            Bundle bundle = getIntent().getExtras();
            String contactPoint = bundle != null ? bundle.getString("contact_point") : null;
            String profile = bundle != null ? bundle.getString("profile json") : null;
            // Uses the same rule as LoadProfileActivity.handleEndCallMessage. The call is ended
            // now, at half the timeout and at the full timeout; with the default 2000 that is 0,
            // 1000 and 2000 ms.
            if (contactPoint != null && contactPoint.startsWith("**") || bundle.getBoolean("hangup_call")) {
                phoneManager.endCall();
                int endCallTimeout = application.getPreferences().getInt("DMA_KEY_TIMEOUT_END_CALL_OCA", 2000);
                application.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPhoneManager(OutgoingCallActivity.this).endCall();
                    }
                }, endCallTimeout / 2, TimeUnit.MILLISECONDS);

                application.executeDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPhoneManagerForTimeout(OutgoingCallActivity.this).endCall();
                    }
                }, endCallTimeout, TimeUnit.MILLISECONDS);
            }
            // Both shared props are set before super.loadStartUrl runs. "profile" is set only when
            // the extra exists.
            lucyConnector.setSharedProp("outgoingNumber", contactPoint);
            if (profile != null) {
                lucyConnector.setSharedProp("profile", profile);
            }

                application.debugBroadcast("OutgoingCallActivity.afterWebViewCreated");

                if (BaseApplication.IS_TEST) {
                    this.finish();
                }

                super.loadStartUrl();

                boolean playDefaultSound = application.getPreferences().getBoolean("SHOULD_PLAY_DEFAULT_SOUND",false);
                boolean playDefaultSoundTwice = application.getPreferences().getBoolean("SHOULD_PLAY_DEFAULT_SOUND_TWICE",false);

                // Needs the configuration flag plus either the built-in default or
                // SHOULD_PLAY_DEFAULT_SOUND. The first sound plays after
                // DMA_KEY_TIMEOUT_PLAY_SOUND_OCA ms (default 1500). The optional repeat comes 2500
                // ms after that, 4000 ms with the defaults.
                if(application.getConfiguration().shouldPlaySecondSoundDuringInterception() && (AppDefaults.PLAY_SOUND_DEFAULT || (playDefaultSound))) {
                    int soundDelay = application.getPreferences().getInt("DMA_KEY_TIMEOUT_PLAY_SOUND_OCA", 1500);
                    application.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AsyncPlayer player = new AsyncPlayer(getAppForSoundName(OutgoingCallActivity.this).getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getAppForSoundTitle(OutgoingCallActivity.this), "dialmyapp_name")));
                            player.play(getAppForPlayback(OutgoingCallActivity.this), Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
                        }
                    }, soundDelay, TimeUnit.MILLISECONDS);

                    if(AppDefaults.PLAY_SOUND_TWICE_DEFAULT || (playDefaultSoundTwice)) {
                        application.runOnUiThreadDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AsyncPlayer player = new AsyncPlayer(getAppForSecondName(OutgoingCallActivity.this).getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getAppForSecondPlayer(OutgoingCallActivity.this), "dialmyapp_name")));
                                player.play(getAppForSecondSound(OutgoingCallActivity.this), Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
                            }
                        }, soundDelay + 2500, TimeUnit.MILLISECONDS);
                    }
                }

                // The callback ignores a null profile and shows the ad only when the profile asks
                // for it.
                InjectingRef.getManager(this.getApplicationContext()).get(CompanyProfileManager.class).requestProfileUpdate(profile, false, new ITypedCallback<CompanyProfile>() {
                    @Override
                    public void onSucceed(final CompanyProfile entity) {
                        if (entity == null) return;
                        applyProfileUrl(entity.getProfileKey());
                        if(entity.isShowAd()) {
                            runPendingSetup(OutgoingCallActivity.this);
                        }
                    }
                });

        } catch (Throwable ex) {
        }
    }

    /**
     * These static helpers only return fields of the given activity or call its methods, for use
     * from anonymous runnables and callbacks.
     */
    public static void runPendingSetup(OutgoingCallActivity outgoingCallActivity) {
        outgoingCallActivity.showAd();
    }

    public static BaseApplication getAppForSecondPlayer(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.application;
    }

    public static BaseApplication getAppForSecondName(OutgoingCallActivity outgoingCallActivity) {
         return outgoingCallActivity.application;
    }

    public static BaseApplication getAppForSecondSound(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.application;
    }

    public static BaseApplication getAppForSoundName(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.application;
    }

    public static BaseApplication getAppForSoundTitle(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.application;
    }

    public static BaseApplication getAppForPlayback(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.application;
    }

    public static PhoneManager getPhoneManagerForTimeout(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.phoneManager;
    }

    public static PhoneManager getPhoneManager(OutgoingCallActivity outgoingCallActivity) {
        return outgoingCallActivity.phoneManager;
    }

    public final void applyProfileUrl(String profileKey) {

    }

}
