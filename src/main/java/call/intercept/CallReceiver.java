package call.intercept;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.activities.OutgoingCallActivity;
import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.ReceivingManager;
import org.fenberex.dialmyapp.phone.PhoneManager;

import company.profiles.ProfileAction;

/**
 * The call receiver PhoneManager registers: an outgoing call (NEW_OUTGOING_CALL, while the phone
 * is still idle) opens the profile page of the company called, a ringing call (PHONE_STATE) the
 * page it shows while it rings, and the end of a call (IncommingCallService's SERVICE_CALL_STATE,
 * with its duration) the page a profile shows after the call. Nothing is intercepted while DMAController has interception stopped.
 */
public class CallReceiver extends AbstractCallReceiver {
    public static final String SERVICE_CALL_STATE = "org.fenberex.dialmyapp.SERVICE_CALL_STATE";
    public static final String LAST_HANDLED_PHONE = "DMA_LAST_HANDLED_CALL_PHONE";
    public static final String LAST_HANDLED_TIME = "DMA_LAST_HANDLED_CALL_TIME";

    /**
     * IDLE for an outgoing call, RINGING for an incoming one, OFFHOOK for a call that has just ended; set for each broadcast
     * before AbstractCallReceiver handles it.
     */
    public volatile int callState = TelephonyManager.CALL_STATE_IDLE;
    public volatile String currentPhone;

    public CallReceiver(PhoneManager phoneManager) {
        super(phoneManager, "CallReceiver");
    }

    @Override
    public void onReceive(ReceivingManager receivingManager, AppReceiver receiver, Intent intent) {
        callState = SERVICE_CALL_STATE.equals(intent.getAction()) ? TelephonyManager.CALL_STATE_OFFHOOK
                : isRinging(intent) ? TelephonyManager.CALL_STATE_RINGING : TelephonyManager.CALL_STATE_IDLE;
        currentPhone = null;
        super.onReceive(receivingManager, receiver, intent);
    }

    private static boolean isRinging(Intent intent) {
        return TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
                && TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE));
    }

    @Override
    public int getCallState() {
        return callState;
    }

    /**
     * The number called, the number ringing, or the number of the call that ended; null (nothing to do) for other
     * broadcasts and while interception is stopped.
     */
    @Override
    public String getPhoneFromIntent(Intent intent) {
        if (!networkManager.ifCallInterceptionIsEnabled()) {
            return null;
        }
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            return intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        if (SERVICE_CALL_STATE.equals(intent.getAction()) || isRinging(intent)) {
            return intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        }
        return null;
    }

    @Override
    public void onPhoneResolved(String phone) {
        currentPhone = phone;
    }

    /**
     * The page for the state: the after-call page for an ended call, the ringing page for an
     * incoming call, else the outgoing page.
     */
    @Override
    public String getWorkingUrl(ProfileAction action) {
        return getCallState() == TelephonyManager.CALL_STATE_OFFHOOK ? action.getOutgoingAfterFinishUrl()
                : getCallState() == TelephonyManager.CALL_STATE_RINGING ? action.getRingingUrl() : action.getOutgoingUrl();
    }

    /**
     * The profile is cached and not disabled.
     */
    @Override
    public boolean isProfileAvailable(ProfileAction action) {
        final JSONObject profile = action.profile2.getProfileJson();
        return profile != null && !profile.optBoolean("disabled", false);
    }

    /**
     * Remembers the call this receiver took over (number and time).
     */
    @Override
    public boolean markCallHandled() {
        final String phone = currentPhone;
        info("call handled: " + phone);
        application.getPreferences().putString(LAST_HANDLED_PHONE, phone == null ? "" : phone);
        application.getPreferences().putLong(LAST_HANDLED_TIME, System.currentTimeMillis());
        return true;
    }

    /**
     * what 0 waits, re-posting itself, while the phone is idle (the dialed call has not started
     * yet), for at most DMA_KEY_MAX_TRIES_ACR tries (default 30, 50 ms apart); what 1 ends the
     * call when the profile hangs up and opens the page. msg.obj is the application.
     */
    @Override
    public void handleInterceptMessage(Message msg, Handler handler) {
        final Context context = (Context) msg.obj;
        switch (msg.what) {
            case 0: {
                final int delay = application.getPreferences().getInt("DMA_KEY_SEND_MESSAGE_DELAYED_LAG_ACR", 50);
                final boolean idle = getCallState() == TelephonyManager.CALL_STATE_IDLE
                        && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
                final int tries = msg.getData().getInt("TriesCount") + 1;
                if (idle && tries <= application.getPreferences().getInt("DMA_KEY_MAX_TRIES_ACR", 30)) {
                    msg.getData().putInt("TriesCount", tries);
                    final Message again = handler.obtainMessage(0, 0, 0, context);
                    again.setData(msg.getData());
                    handler.sendMessageDelayed(again, delay);
                } else {
                    final Message open = handler.obtainMessage(1, 0, 0, context);
                    open.setData(msg.getData());
                    handler.sendMessageDelayed(open, idle ? delay : application.getPreferences().getInt("DMA_KEY_SEND_FINAL_MESSAGE_DELAYED_LAG_ACR", 0));
                }
                break;
            }
            case 1: {
                final String contactPoint = msg.getData().getString("contact_point");
                if (contactPoint != null && contactPoint.startsWith("**") || msg.getData().getBoolean("hangup_call")) {
                    phoneManager.endCall();
                }
                startProfile(msg.getData().getString("intent"), msg, context);
                break;
            }
        }
    }

    /**
     * The profile's own intent when it has one, else OutgoingCallActivity with the page.
     */
    public void startProfile(String intentJson, Message msg, Context context) {
        if (intentJson != null) {
            try {
                application.startActivity(new JSONObject(intentJson));
            } catch (JSONException e) {
                e("bad outgoing-intent " + intentJson, e);
            }
            return;
        }
        if (TextUtils.isEmpty(msg.getData().getString("url"))) {
            return;
        }
        final Intent start = new Intent(context, OutgoingCallActivity.class);
        start.putExtra("contact_point", msg.getData().getString("contact_point"));
        start.putExtra("hangup_call", msg.getData().getBoolean("hangup_call"));
        start.putExtra("url", msg.getData().getString("url"));
        start.putExtra("profile json", msg.getData().getString("profile json"));
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(start);
    }
}
