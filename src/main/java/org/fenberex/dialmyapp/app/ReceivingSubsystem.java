package org.fenberex.dialmyapp.app;

import android.content.Context;

/**
 * A subsystem that takes broadcasts. ReceivingManager.configure calls configureReceivers on each
 * one; AppReceiver calls onPackageReplaced after an update of the app.
 */
public class ReceivingSubsystem extends Subsystem {

    public ReceivingSubsystem(Context context, String name) {
        super(context, name);
    }

    public void configureReceivers() {
        i("configureReceivers");
    }

    public void onPackageReplaced() {
        i("onPackageReplaced");
    }

    public void registerReceiver(String action, Receiver receiver) {
        application.get(ReceivingManager.class).registerReceiver(action, receiver);
    }
}
