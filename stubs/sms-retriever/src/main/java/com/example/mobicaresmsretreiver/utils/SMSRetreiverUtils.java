/*
 * Stand-in for the unavailable SMS retriever library (com.example.mobicaresmsretreiver), which no
 * registry serves. It does the library's work through Play services' SmsRetriever
 * (play-services-auth-api-phone): it starts a retrieval session and hands the text of the
 * SMS_RETRIEVED broadcast to the listener.
 */
package com.example.mobicaresmsretreiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.example.mobicaresmsretreiver.listener.OnRetrieveListener;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SMSRetreiverUtils {

    /**
     * Only Play services holds this permission, so no other app can fake the broadcast.
     */
    private static final String SEND_PERMISSION = "com.google.android.gms.auth.api.phone.permission.SEND";

    /**
     * Listens for one SMS_RETRIEVED broadcast and reports it to the listener. The receiver is
     * registered before the session starts, so a message that arrives at once is not missed; it
     * is unregistered after the first broadcast. scheduler is the thread the receiver runs on;
     * null means the main thread.
     */
    public static void startSmsRetreiver(FragmentActivity activity, final OnRetrieveListener listener, Handler scheduler) {
        final Context context = activity.getApplicationContext();

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                    return;
                }
                context.unregisterReceiver(this);

                Bundle extras = intent.getExtras();
                Status status = extras == null ? null : (Status) extras.get(SmsRetriever.EXTRA_STATUS);
                if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                    listener.onRetrieveSuccess(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE));
                } else if (status != null && status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
                    listener.onRetrieveError("timeout");
                } else {
                    listener.onRetrieveError(status == null ? "no status" : "status " + status.getStatusCode());
                }
            }
        };

        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, SEND_PERMISSION, scheduler, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, SEND_PERMISSION, scheduler);
        }

        // Without Play services the session cannot start; the listener hears of it, and the code
        // can still be typed by hand.
        try {
            SmsRetriever.getClient(activity).startSmsRetriever()
                    .addOnFailureListener(e -> listener.onStartRetrieveError(e.getMessage()));
        } catch (RuntimeException e) {
            listener.onStartRetrieveError(e.getMessage());
        }
    }
}
