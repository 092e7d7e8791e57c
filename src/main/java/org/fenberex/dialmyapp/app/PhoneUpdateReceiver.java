/*
 * Forwards every received broadcast to the PhoneManager for this app's context, which the manager
 * creates on first use.
 */
package org.fenberex.dialmyapp.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.fenberex.dialmyapp.phone.PhoneManager;

public class PhoneUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        InjectingRef.getManager(context).get(PhoneManager.class).handleUpdatePhoneNumberIntent(intent);
    }
}
