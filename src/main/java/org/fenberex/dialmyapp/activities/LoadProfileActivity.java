package org.fenberex.dialmyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import company.profiles.CompanyProfile;
import company.profiles.ProfileAction;
import app.http.JsonResponseParser;
import app.http.HttpRequest;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.app.WakeUpServiceJob;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.services.ActivityStarted;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.NetworkManager;
import org.fenberex.dialmyapp.util.RhinoHelper;
import org.fenberex.dialmyapp.util.ZipCacheManager;

/**
 * Short-lived activity for one call event. It either resolves a phone number to a ProfileAction or
 * refreshes a profile by key, hands the result on, and then finishes.
 */
public class LoadProfileActivity extends AppAwareActivity {

    public CallStateListener callStateListener = null;
    /**
     * Set by CallStateListener and read by the handler poll in handlePollMessage, so it is
     * volatile.
     */
    public volatile boolean callOffHook = false;

    /**
     * Comes from the starting intent's "state" extra and is -1 when absent. With -1,
     * getUrlForState falls back to the idle URL and shouldProcessState always returns false.
     */
    public int callState;

    public CompanyProfileManager profileManager;
    public NetworkManager networkManager;
    public PhoneManager phoneManager;
    public RESTClient restClient;
    public ZipCacheManager zipCacheManager;
    public TelephonyManager telephonyManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logInfo("LoadProfileActivity.onCreate");

        EventBus.getDefault().post(new ActivityStarted());

        // Registered once per instance. onDestroy unregisters the same listener with LISTEN_NONE,
        // so the two must stay paired.
        if (callStateListener == null) {
            callStateListener = new CallStateListener();
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        String phoneToLoad = getIntent().getStringExtra("phoneNumber");
        String profileToLoad = getIntent().getStringExtra("profile");

        logInfo("phoneNumber=" + phoneToLoad);
        callState = getIntent().getIntExtra("state", -1);

        // The activity is finished 700 ms later whether or not the lookup has answered.
        // PhoneFoundCallback also calls runFinish, so finish can be requested twice.
        if (phoneToLoad != null) {
            profileManager.loadProfile(phoneToLoad, new PhoneFoundCallback(this, phoneToLoad));
            application.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    runFinish(LoadProfileActivity.this);
                }
            }, 700L, TimeUnit.MILLISECONDS);
        }

        if (profileToLoad != null) {
            logInfo("Profile=" + profileToLoad);
            // On success, the profile is shown after a delay, but runFinish is called at once. The
            // delayed task therefore runs after finish is requested and still uses this instance's
            // fields.
            profileManager.requestProfileUpdate(profileToLoad, true, new ITypedCallback<CompanyProfile>() {
                @Override
                public void onSucceed(final CompanyProfile profile) {
                    logInfo("Profile=" + profile + " loaded, showing acitity");
                    if(getAppForConfig(LoadProfileActivity.this).getConfiguration().shouldPlayFirstSoundDuringInterception()) {
                        AsyncPlayer player = new AsyncPlayer(getAppForPlayer(LoadProfileActivity.this).getString(LibraryResourcesIdentifierUtil.getStringIdentifier(getAppForResources(LoadProfileActivity.this), "dialmyapp_name")));
                        player.play(getAppForSound(LoadProfileActivity.this), Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
                    }
                    // With the default of 0, the profile is shown on the next UI-thread turn.
                    int delay = getAppForPrefs(LoadProfileActivity.this).getPreferences().getInt("DMA_KEY_SHOW_PROFILE_DELAY_LPA", 0);
                    getAppForEndCall(LoadProfileActivity.this).runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewProfileActivity.showProfile(profile, getProfileManager(LoadProfileActivity.this), false);
                            runSendEndCall(LoadProfileActivity.this);
                            phoneManager.endCall();
                        }
                    }, delay, TimeUnit.MILLISECONDS);
                    runFinish(LoadProfileActivity.this);
                }
            });
        }
    }


    /**
     * These static helpers only return or call members of the given activity. Inner classes and
     * callbacks reach the instance through them.
     */
    public static BaseApplication  getAppForEndCall(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static void runSendEndCall(LoadProfileActivity loadProfileActivity) {
        loadProfileActivity.sendEndCallRequest();
    }

    public static CompanyProfileManager getProfileManager(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.profileManager;
    }

    public static BaseApplication getAppForConfig(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static BaseApplication getAppForSound(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static BaseApplication getAppForResources(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static BaseApplication getAppForPlayer(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static BaseApplication getAppForPrefs(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    @Override
    public void onDestroy() {
        if(callStateListener != null) {
            TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }

        super.onDestroy();
    }

    public static void runFinish(LoadProfileActivity loadProfileActivity) {
        loadProfileActivity.finishOnUiThread();
    }

    public static BaseApplication getAppForFinish(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static BaseApplication getAppForCallback(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.application;
    }

    public static NetworkManager getNetworkManager(LoadProfileActivity loadProfileActivity) {
        return loadProfileActivity.networkManager;
    }

    public static void forwardPhoneFound(LoadProfileActivity loadProfileActivity, ContextWrapperEx ctx, boolean networkIsEnabled, String number, ProfileAction profileAction, Intent intent) {
        loadProfileActivity.processPhoneFound(ctx, networkIsEnabled, number, profileAction, intent);
    }

    /**
     * Chooses the URL that matches callState. Any other value, including the -1 default, gets the
     * idle URL.
     */
    public String getUrlForState(ProfileAction profileAction) {
        switch (callState) {
            case TelephonyManager.CALL_STATE_IDLE: {
                return profileAction.getIdleUrl();
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                return profileAction.getRingingUrl();
            }
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                return profileAction.getOffhookUrl();
            }
        }
        return profileAction.getIdleUrl();
    }

    /**
     * Activity.runOnUiThread runs the task at once on the UI thread and posts it from any other
     * thread, so callers on any thread may use this.
     */
    public final void finishOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Does nothing unless the starting intent carried sendEndCall=true. It posts serviceName and
     * callerId from preferences as JSON to dma_end_call_ivr_url, or to the built-in endpoint when
     * that key is unset. Errors while building the request are logged and swallowed.
     */
    public final void sendEndCallRequest() {
        boolean sendEndCall = getIntent().getBooleanExtra("sendEndCall", false);
        if (sendEndCall) {
            try {
                String callerNumber =
                        application.getPreferences().getString("callservice.callId");
                String serviceName =
                        application.getPreferences().getString("callservice.name");
                String restUrl = application.getPreferences().getString("dma_end_call_ivr_url",
                        "https://api-ivr.example/integration/endCall");
                HttpRequest request = restClient.createRequest(HttpRequest.HttpMethod.POST, restUrl, new JsonResponseParser());
                JSONObject body = new JSONObject();
                body.put("serviceName", serviceName);
                body.put("callerId", callerNumber);
                request.setJsonBody(body);
                BaseApplication.i("send endCall:" + body);
                request.executeInBackground();
            } catch (Exception ev) {
                BaseApplication.e("exception in sendEndCall request" + ev);
            }
        }
    }


    /**
     * Show-after-call actions are handled only when OFFHOOK. All other actions are handled only
     * when RINGING or IDLE. Example: a show-after-call action with state RINGING returns false.
     */
    public static boolean shouldProcessState(ProfileAction profileAction, int state) {
        if(profileAction.isShowAfterCall() && state == TelephonyManager.CALL_STATE_OFFHOOK)
            return true;
        return (!profileAction.isShowAfterCall() && (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_IDLE));
    }

    /**
     * The gates run in order: call state, interception script, after-call duration, reporting,
     * report-only stop, deferred open, and then interception by intent or by URL. A null action
     * only logs.
     */
    public final void processPhoneFound(ContextWrapperEx ctx, boolean networkIsEnabled, String phone, ProfileAction profileAction, Intent callIntent) {
        if (profileAction != null) {

            if (!shouldProcessState(profileAction, callState)) {
                logInfo("should not process this state, returning from onPhoneFound");
                return;
            }

            if (!RhinoHelper.shouldDoInterception(application, phone, profileAction)) return;

            // After-call display is skipped when the call lasted longer than the limit. A
            // non-positive per-action limit falls back to the preference, default 15000 ms. A
            // missing "duration" extra reads as 0, which always passes.
            if(profileAction.isShowAfterCall() && callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                long maxDuration = profileAction.getMaxShowTimeAfterCall();
                if(maxDuration <= 0) {
                    maxDuration = application.getPreferences().getLong("DMA_MAX_TIME_SHOW_PROFILE_AFTER_FINISH", 15000);
                 }
                long callDuration = callIntent.getLongExtra("duration", 0);
                if (callDuration  > maxDuration) {
                    return;
                }
            }

            // The report event is sent before the report-only return below. A reportPeriod of 0
            // sends the raw duration.
            if (profileAction.isReportOnly() &&
                    callState == TelephonyManager.CALL_STATE_OFFHOOK) {
                long durationInMillis = callIntent.getLongExtra("duration", 0);
                final long reportPeriodMillis = profileAction.getReportPeriod();
                long adjustedDurationMillis = durationInMillis;
                if (reportPeriodMillis != 0) {
                    adjustedDurationMillis = (((durationInMillis / reportPeriodMillis) / 1000) + 1) * reportPeriodMillis;
                }
                String companyId = profileAction.profile2.getProfileKey();
                GAManager.sendEvent(application, companyId, "called " + phone, adjustedDurationMillis + "", "", "");
            }


            // Report-only actions stop here in every call state, whether or not an event was sent.
            if (profileAction.isReportOnly()) return;


            // A positive openAfterDelay is in seconds (5 becomes 5000 ms below). It defers opening
            // to a one-time job instead of intercepting now, unless the call intent sets
            // ignoreOpenAfterDelay. The current time in the job name keeps each scheduled job
            // distinct.
            int openAfterDelay = profileAction.getOpenAfterDelay();
            if (openAfterDelay > 0 && !callIntent.getBooleanExtra("ignoreOpenAfterDelay", false)) {
                String workingURL = getUrlForState(profileAction);
                Bundle data = new Bundle();
                data.putString("phoneNumber", phone);
                data.putString("contact_point", phone);
                data.putBoolean("hangup_call", profileAction.isHangupCall());
                data.putString("url", workingURL);
                data.putString("profile", profileAction.profile2.getProfileKey());
                data.putString("profile json", profileAction.profile2.getProfileKey());
                WakeUpServiceJob.scheduleOneTimeOnMain("StartProfileIfCallInProgress_" + System.currentTimeMillis(), profileAction.getOpenAfterDelay() * 1000, 10000L, data, application);
                return;
            }

            // A JSONException leaves outgoingIntent null, so the URL path below is used instead.
            JSONObject outgoingIntent = null;
            try {
                outgoingIntent = getOutgoingIntent(profileAction);
            } catch (JSONException e) {
            }

            // An outgoing intent takes precedence over any state URL.
            if (outgoingIntent != null) {
                logInfo("Intent: " + outgoingIntent);
                Bundle data = new Bundle();
                data.putBoolean("hangup_call", profileAction.isHangupCall());
                data.putString("intent", outgoingIntent.toString());
                sendCallMessage(application, data, profileAction);
            } else {
                String workingUrl = getUrlForState(profileAction);
                if (!TextUtils.isEmpty(workingUrl)) {
                    logInfo("WorkingUrl: " + workingUrl);

                    boolean zipCached = true;
                    if (workingUrl.startsWith("zip://") && workingUrl.indexOf(".zip/") != -1) {
                        if (!WellknownManager.isZipUrl(workingUrl)) {
                            zipCached = isZipCached(workingUrl);
                        }
                    }

                    if (zipCached) {
                        Bundle data = new Bundle();
                        data.putString("contact_point", phone);
                        data.putBoolean("hangup_call", profileAction.isHangupCall());
                        data.putString("url", workingUrl);
                        data.putString("profile json", profileAction.profile2.getProfileKey());
                        sendCallMessage(application, data, profileAction);
                    } else {
                        logInfo("Skipping call interception as the zip with the profile view is not available on the device yet - " + workingUrl);
                    }

                }
            }
        } else {
            logInfo("Phone not found: " + phone);
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. Polling repeats every delayMillis ms (default 50) with no retry cap until the mode is
     * MODE_IN_CALL or the call has gone back to idle after it started.
     */
    public final void enableSpeakerDelayed(final Context context) {
        final int delayMillis = application.getPreferences().getInt("DMA_KEY_SPEAKER_ON_DELAYED_LAG_LPA", 50);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoadProfileActivity.this.handlePollMessage(msg, this);
            }

        };


        // Polls until the call is active, then switches the speakerphone on
        handler.postDelayed(new Runnable() {
            private boolean callStarted = callState != TelephonyManager.CALL_STATE_IDLE;

            @Override
            public void run() {
                AudioManager audio = ContextWrapperEx.getAudioManager(context);
                if (audio.getMode() == AudioManager.MODE_IN_CALL) {
                    audio.setSpeakerphoneOn(true);
                } else {
                    boolean idle = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
                    if (!idle) {
                        callStarted = true;
                    }
                    if (!idle || !callStarted) {
                        handler.postDelayed(this, delayMillis);
                    }
                }
            }
        }, delayMillis);


    }

    public final boolean isZipCached(String workingUrl) {
        String zipUrl = "http://" + workingUrl.substring(6);
        String zipKey = zipUrl.substring(0, zipUrl.indexOf(".zip/") + 4);
        return zipCacheManager.getIfCached(zipKey) != null;
    }

    /**
     * The action's own outgoing-intent wins. The profile-level one is used only when the action
     * has none. Returns null when neither has one.
     */
    public final JSONObject getOutgoingIntent(ProfileAction action) throws JSONException {
        JSONObject object = action.getJson().optJSONObject("outgoing-intent");
        if (object == null)
            object = action.profile2.getJson().optJSONObject("outgoing-intent");

        return object;
    }

    /**
     * The speaker is turned on first unless the action hangs up. A what=1 message then goes to
     * end-call handling after DMA_KEY_SEND_MESSAGE_DELAYED_LAG_LPA ms (default 50). msg.obj
     * carries the application as the context used to start the next screen.
     */
    public final void sendCallMessage(final ContextWrapperEx context, final Bundle data, final ProfileAction profileAction) {

        enableSpeakerIfNeeded(profileAction, application);

        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                LoadProfileActivity.this.handlePollMessage(msg, this);
            }
        };

        Message message = handler.obtainMessage(1, 0, 0, application);
        message.setData(data);
        if (BaseApplication.IS_TEST) {
            message = handler.obtainMessage(1, 0, 0, application);
            message.setData(data);
            handler.handleMessage(message);
        }
        handler.sendMessageDelayed(message, application.getPreferences().getInt("DMA_KEY_SEND_MESSAGE_DELAYED_LAG_LPA", 50));

        if (application.getConfiguration().shouldPlayFirstSoundDuringInterception()) {
            AsyncPlayer player = new AsyncPlayer(application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "dialmyapp_name")));
            player.play(application, Settings.System.DEFAULT_NOTIFICATION_URI, false, AudioManager.STREAM_NOTIFICATION);
        }
    }

    public void enableSpeakerIfNeeded(ProfileAction profileAction, Context ctx) {
        if (!profileAction.isHangupCall()) {
            enableSpeakerDelayed(ctx);
        }
    }

    /**
     * what 0 polls the call state and what 1 ends the call and launches the screen. While the
     * state is idle, what 0 reposts itself with the same bundle and counts "TriesCount" in it.
     * After DMA_KEY_MAX_TRIES_LPA tries (default 30, about 1.5 s at 50 ms) or once off-hook was
     * seen, it switches to what 1. When the state is not idle, it switches after
     * DMA_KEY_SEND_FINAL_MESSAGE_DELAYED_LAG_LPA ms (default 0).
     */
    public void handlePollMessage(Message msg, Handler handler) {
        final Context context = (Context) msg.obj;
        switch (msg.what) {
            case 0:
                boolean idle = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
                logInfo("Idle: " + idle);
                if (idle) {
                    Message message = handler.obtainMessage(0, 0, 0, context);
                    int delayMillis = application.getPreferences().getInt("DMA_KEY_SEND_MESSAGE_DELAYED_LAG_LPA", 50);
                    if (msg.getData() != null) {
                        final int triesCount = msg.getData().getInt("TriesCount") + 1;
                        if (triesCount > application.getPreferences().getInt("DMA_KEY_MAX_TRIES_LPA", 30) || callOffHook) {
                            Message endCallMsg = handler.obtainMessage(1, 0, 0, context);
                            endCallMsg.setData(msg.getData());
                            handler.sendMessageDelayed(endCallMsg, delayMillis);
                            return;
                        }
                        msg.getData().putInt("TriesCount", triesCount);
                    }

                    message.setData(msg.getData());
                    handler.sendMessageDelayed(message, delayMillis);
                } else {
                    Message message = handler.obtainMessage(1, 0, 0, context);
                    int delayMillis = application.getPreferences().getInt("DMA_KEY_SEND_FINAL_MESSAGE_DELAYED_LAG_LPA", 0);
                    message.setData(msg.getData());
                    handler.sendMessageDelayed(message, delayMillis);
                }
                break;
            case 1:
                handleEndCallMessage(msg);
                break;
        }
    }

    public final void handleEndCallMessage(Message msg) {
        Bundle data = msg.getData();
        String contactPoint = data.getString("contact_point");
        // && binds tighter than ||, so hangup_call alone ends the call even when contact_point is
        // null. The outgoing screen is started in either case.
        if (contactPoint != null && contactPoint.startsWith("**") || data.getBoolean("hangup_call")) {
            application.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    phoneManager.endCall();
                }
            });

        }
        startOutgoingCall(msg.getData(), (Context) msg.obj);
    }


    /**
     * A stored intent JSON goes to application.startActivity. Otherwise OutgoingCallActivity
     * receives the same extras. FLAG_ACTIVITY_NEW_TASK is required because the context here is the
     * application, not an activity.
     */
    public void startOutgoingCall(Bundle data, Context context) {
        String intentJson = data.getString("intent");
        if (intentJson != null) {
            JSONObject json = null;
            try {
                json = new JSONObject(intentJson);
            } catch (JSONException e) {
                // Ignore
            }
            application.startActivity(json);
        } else {
            Intent startIntent = new Intent(context, OutgoingCallActivity.class);
            startIntent.putExtra("contact_point", data.getString("contact_point"));
            startIntent.putExtra("hangup_call", data.getBoolean("hangup_call"));
            startIntent.putExtra("url", data.getString("url"));
            startIntent.putExtra("profile json", data.getString("profile json"));
            startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(startIntent);
        }
    }

    public class PhoneFoundCallback extends ITypedCallback<ProfileAction> {
        private final LoadProfileActivity activity;
        private final String phoneNumber;

        public PhoneFoundCallback(LoadProfileActivity loadProfileActivity, String phoneNumber) {
            activity = loadProfileActivity;
            this.phoneNumber = phoneNumber;
        }

        /**
         * Both tasks go through runOnUiThread in this order, so processing a found action happens
         * before finish. A null action only finishes the activity.
         */
        @Override
        public void onSucceed(final ProfileAction entity) {
            if (entity != null) {
                getAppForFinish(activity).runOnUiThread(new ProfileReadyRunnable(this, entity));
            }
            runFinish(activity);
        }

        public class ProfileReadyRunnable implements Runnable {

            private final PhoneFoundCallback callback;
            private final ProfileAction profileAction;

            public ProfileReadyRunnable(PhoneFoundCallback phoneFoundCallback, final ProfileAction entity) {
                this.callback = phoneFoundCallback;
                profileAction = entity;
            }

            @Override
            public void run() {
                callback.activity.logInfo("result received, will process");
                forwardPhoneFound(callback.activity, getAppForCallback(callback.activity), getNetworkManager(callback.activity).ifCallInterceptionIsEnabled(), PhoneFoundCallback.this.phoneNumber, profileAction, callback.activity.getIntent());
            }
        }
    }

    /**
     * Only records that the call went off-hook. This listener never clears the flag.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, final String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    callOffHook = true;
                case TelephonyManager.CALL_STATE_RINGING:
                    break;
            }
        }
    }

}
