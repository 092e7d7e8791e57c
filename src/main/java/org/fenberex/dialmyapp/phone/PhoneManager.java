package org.fenberex.dialmyapp.phone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

import call.intercept.CallReceiver;
import call.intercept.JsonSettings;
import call.intercept.PhoneNumberNormalizer;

import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.DiscoverableSubsystem;
import org.fenberex.dialmyapp.app.ReceivingManager;
import org.fenberex.dialmyapp.app.Receiver;
import org.fenberex.dialmyapp.services.IncommingCallService;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * The phone side of the SDK: registers the call receiver for outgoing calls, ringing calls and the end of
 * incoming calls (the SERVICE_CALL_STATE broadcast of IncommingCallService, which it starts when a
 * call rings), dials, ends and answers calls, sends SMS and keeps the user's numbers (detected,
 * verified by SMS, verified by a profile page link).
 */
public class PhoneManager extends DiscoverableSubsystem implements Receiver {
    public static final String PREFERENCES_NAME = "PhoneManager";
    public static final String SERVICE_CALL_STATE = "org.fenberex.dialmyapp.SERVICE_CALL_STATE";
    /** Sent by the host app (PhoneUpdateReceiver) with the user's number in the "phoneNumber" extra. */
    public static final String ACTION_UPDATE_PHONE_NUMBER = "org.fenberex.dialmyapp.UPDATE_PHONE_NUMBER";
    public static final String VERIFIED_SMS_NUMBER = "DMA_VERIFIED_SMS_NUMBER";
    public static final String VERIFIED_SMS_SIGNATURE = "DMA_VERIFIED_SMS_SIGNATURE";
    public static final String VERIFIED_SMS_SIGNER = "DMA_VERIFIED_SMS_SIGNER";
    public static final String VERIFIED_URL_NUMBER = "DMA_VERIFIED_URL_NUMBER";
    public static final int RECENT_CALLS_LIMIT = 20;

    /** The number the SDK dialed itself, so its own call is not intercepted. */
    public final AtomicReference<String> dialedNumber = new AtomicReference<>();
    public final PreferencesHolder phonePreferences;
    public TelephonyManager telephonyManager;
    public PhoneUtils phoneUtils;
    public CallReceiver callReceiver;
    public volatile JsonSettings cachedHelper;

    public PhoneManager(Context context) {
        super(context, "PhoneManager");
        phonePreferences = new PreferencesHolder(application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE));
    }

    @Override
    public void configureReceivers() {
        super.configureReceivers();
        callReceiver = new CallReceiver(this);
        registerReceiver(Intent.ACTION_NEW_OUTGOING_CALL, callReceiver);
        registerReceiver(SERVICE_CALL_STATE, callReceiver);
        registerReceiver(TelephonyManager.ACTION_PHONE_STATE_CHANGED, callReceiver);
        registerReceiver(TelephonyManager.ACTION_PHONE_STATE_CHANGED, this);
    }

    /**
     * A ringing call starts IncommingCallService, which reports the end of the call.
     */
    @Override
    public void onReceive(ReceivingManager manager, AppReceiver appReceiver, Intent intent) {
        if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE))) {
            return;
        }
        final String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (TextUtils.isEmpty(number)) {
            return;
        }
        i("incoming call from " + number);
        final Intent service = new Intent(application, IncommingCallService.class).putExtra("phoneNumber", number);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.startForegroundService(service);
            } else {
                application.startService(service);
            }
        } catch (RuntimeException e) {
            e("cannot start IncommingCallService", e);
        }
    }

    /**
     * The settings helper of the user data; built again when refresh is set.
     */
    public JsonSettings getCachedHelper(boolean refresh) {
        JsonSettings helper = cachedHelper;
        if (helper == null || refresh) {
            helper = new JsonSettings(this);
            cachedHelper = helper;
        }
        return helper;
    }

    // ---- calls ----

    /**
     * Ends the current call through the telecom service (API 28+, ANSWER_PHONE_CALLS).
     *
     * @return whether a call was ended
     */
    public boolean endCall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        try {
            final TelecomManager telecom = (TelecomManager) application.getSystemService(Context.TELECOM_SERVICE);
            return telecom != null && telecom.endCall();
        } catch (SecurityException e) {
            w("endCall not permitted", e);
            return false;
        }
    }

    /**
     * Answers the ringing call through the telecom service (API 26+, ANSWER_PHONE_CALLS).
     */
    public void answerCall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            final TelecomManager telecom = (TelecomManager) application.getSystemService(Context.TELECOM_SERVICE);
            if (telecom != null) {
                telecom.acceptRingingCall();
            }
        } catch (SecurityException e) {
            w("answerCall not permitted", e);
        }
    }

    /**
     * Dials the number: a silent dial calls at once when CALL_PHONE is granted, otherwise the
     * dialer opens with the number. With numberValidation, a number without its own prefix is
     * normalized for the SIM country first. The number is remembered so the call receiver lets
     * this call through.
     */
    public void startDial(String number, boolean silent, boolean numberValidation, boolean givenPrefix) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (numberValidation && !givenPrefix) {
            number = PhoneNumberNormalizer.normalize(number, phoneUtils.getSimCountryIso(), application);
        }
        dialedNumber.set(number);
        final boolean canCall = application.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        final Intent intent = new Intent(silent && canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        application.startActivity(intent);
    }

    /**
     * Numbers of the latest calls of the call log by date (ms); empty without READ_CALL_LOG.
     */
    public SortedMap<Long, String> getRecentCallNumbers() {
        final SortedMap<Long, String> numbers = new TreeMap<>();
        Cursor cursor = null;
        try {
            cursor = application.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DATE}, null, null, CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext() && numbers.size() < RECENT_CALLS_LIMIT) {
                final String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number)) {
                    numbers.put(cursor.getLong(1), number);
                }
            }
        } catch (RuntimeException e) {
            w("call log not readable: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return numbers;
    }

    public void sendSms(String number, String message) {
        try {
            final SmsManager sms = SmsManager.getDefault();
            final ArrayList<String> parts = sms.divideMessage(message);
            sms.sendMultipartTextMessage(number, null, parts, null, null);
        } catch (RuntimeException e) {
            e("sendSms failed", e);
        }
    }

    // ---- the user's numbers ----

    /**
     * The user's own number as PhoneNumberDetectionManager resolves it; "" while unknown.
     */
    public String getDetectedPhoneNumber() {
        final String number = application.get(PhoneNumberDetectionManager.class).resolvePhoneNumber();
        return number == null ? "" : number;
    }

    public String getVerifiedSmsNumber() {
        return phonePreferences.getString(VERIFIED_SMS_NUMBER, "");
    }

    public void saveVerifiedSmsNumber(String number, String signature, String signer) {
        phonePreferences.putString(VERIFIED_SMS_NUMBER, number);
        phonePreferences.putString(VERIFIED_SMS_SIGNATURE, signature);
        phonePreferences.putString(VERIFIED_SMS_SIGNER, signer);
        setUserPhoneNumber(number);
    }

    /**
     * A number a profile page passed in its link; taken only when it ends with the expected
     * hint the page gave along (if any).
     */
    public void setVerifiedUrlNumber(String number, String expectedHint) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        if (!TextUtils.isEmpty(expectedHint) && !number.endsWith(expectedHint)) {
            w("url number does not match the hint, ignored");
            return;
        }
        phonePreferences.putString(VERIFIED_URL_NUMBER, number);
        setUserPhoneNumber(number);
    }

    public void handleUpdatePhoneNumberIntent(Intent intent) {
        setUserPhoneNumber(intent.getStringExtra("phoneNumber"));
    }

    public void setUserPhoneNumber(String number) {
        final String valid = PhoneNumberDetectionManager.validateMsisdn(application, number);
        if (!TextUtils.isEmpty(valid)) {
            application.get(PhoneNumberDetectionManager.class).setCustomPhoneNumber(valid);
        }
    }
}
