/*
 * Connects the Play services SMS Retriever to one caller-supplied callback. startSMSRetriever
 * stores the callback in a static field and starts retrieval. The system later delivers the
 * retrieved message to onReceive, which reports through that same field. Because the field is
 * static and replaced on each start, only the most recently registered callback hears results.
 * Failures are reported as -1 when retrieval cannot start, -2 on timeout and -3 on any exception
 * while reading the broadcast.
 */
package org.fenberex.dialmyapp.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.fenberex.dialmyapp.util.ITypedCallback;

public class DMASMSBroadcastReceiver extends BroadcastReceiver {
    /**
     * Shared by the static starter and by receiver instances the system creates; while null, every
     * result and error is dropped.
     */
    public static ITypedCallback<String> smsCallback;

    public static void startSMSRetriever(Context context, ITypedCallback<String> smsCallback) {
        DMASMSBroadcastReceiver.smsCallback = smsCallback;
        Task<Void> task = SmsRetriever.getClient(context).startSmsRetriever();
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Reads the static field at failure time rather than the captured parameter, so a
                // callback registered by a later start receives this failure.
                if (DMASMSBroadcastReceiver.smsCallback != null) {
                    DMASMSBroadcastReceiver.smsCallback.onError(-1, "Cannot start SMSRetriever");
                }
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Broadcasts with any other action are ignored without a callback.
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                // Missing extras or status throw here and end up in the catch below as error -3.
                Status status = (Status)extras.get(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_STATUS);
                final int statusCode = status.getStatusCode();
                // Status codes other than SUCCESS and TIMEOUT fall out of the switch with no
                // callback at all.
                switch (statusCode) {
                    case CommonStatusCodes.SUCCESS:
                        String message = (String)extras.get(com.google.android.gms.auth.api.phone.SmsRetriever.EXTRA_SMS_MESSAGE);
                        if (smsCallback != null) {
                            smsCallback.onSucceed(message);
                        }
                        break;
                    case CommonStatusCodes.TIMEOUT:
                        if (smsCallback != null) {
                            smsCallback.onError(-2, "SMSRetriever timeout");
                        }
                        break;
                }
            }
        }
        catch (Exception e) {
            if (smsCallback != null) {
                smsCallback.onError(-3, "SMSRetriever err: " + e.getLocalizedMessage());
            }
        }
    }
}
