package br.com.bellalio.minhaoiempresas.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import br.com.bellalio.minhaoiempresas.utils.NGTUtils;

/**
 * Receives the delete intent of a push notification the user swiped away and reports it as
 * DISMISSED under the tracking id the notification carried in PARAM_TRACKING_ID.
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String trackingId = intent.getStringExtra("PARAM_TRACKING_ID");
        if (!TextUtils.isEmpty(trackingId)) {
            new NGTUtils(context).notificationCallback(trackingId, NGTUtils.NotificationAction.DISMISSED);
        }
    }
}
