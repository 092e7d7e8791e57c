package org.fenberex.dialmyapp.app;

import android.content.Intent;

/**
 * Handles one broadcast that ReceivingManager dispatches for an action it was registered for.
 */
public interface Receiver {
    void onReceive(ReceivingManager manager, AppReceiver appReceiver, Intent intent);
}
