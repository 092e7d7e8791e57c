package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.WorkerParameters;

/**
 * Runs an intent that WakeUpServiceJob.enqueueIntentWorker deferred: the intent is rebuilt from
 * intent_action, intent_data, intent_type, intent_package and the extras, then given to the
 * subsystem named by "action", or else dispatched like a broadcast through ReceivingManager.
 */
public class DialMyAppIntentWorker extends DialMyAppWorker {

    public DialMyAppIntentWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public Intent buildIntent(Data data) {
        final Intent intent = super.buildIntent(data);
        intent.setAction(data.getString("intent_action"));
        final String uri = data.getString("intent_data");
        final String type = data.getString("intent_type");
        if (uri != null && type != null) {
            intent.setDataAndType(Uri.parse(uri), type);
        } else if (uri != null) {
            intent.setData(Uri.parse(uri));
        } else if (type != null) {
            intent.setType(type);
        }
        intent.setPackage(data.getString("intent_package"));
        return intent;
    }

    @Override
    public void onNoSubsystem(BaseApplication application, Intent intent) {
        application.get(ReceivingManager.class).dispatchIntent(new AppReceiver(), intent);
    }
}
