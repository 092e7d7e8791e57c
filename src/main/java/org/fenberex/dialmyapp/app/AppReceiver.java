package org.fenberex.dialmyapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenberex.dialmyapp.api.DMAController;

/**
 * The one broadcast receiver of the SDK: outgoing calls, phone state, connectivity, boot and
 * package updates from the system, and the SDK's own local broadcasts. Every intent is handed to
 * ReceivingManager, which passes it to the receivers registered for its action. Nothing runs while
 * the SDK is stopped.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || DMAController.getStoppedState(context)) {
            return;
        }
        final BaseApplication application = InjectingRef.getApplicationInstance(context);
        if (application == null) {
            BaseApplication.w("AppReceiver: no application for " + intent.getAction());
            return;
        }
        BaseApplication.i("AppReceiver: " + intent.getAction());
        application.startup();
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            for (Subsystem subsystem : application.subsystems) {
                if (subsystem instanceof ReceivingSubsystem) {
                    ((ReceivingSubsystem) subsystem).onPackageReplaced();
                }
            }
        }
        application.get(ReceivingManager.class).dispatchIntent(this, intent);
    }
}
