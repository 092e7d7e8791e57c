package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.os.Bundle;

/**
 * A receiving subsystem that describes its state to DiscoveryManager.
 */
public class DiscoverableSubsystem extends ReceivingSubsystem {

    public DiscoverableSubsystem(Context context, String name) {
        super(context, name);
    }

    public void fillCapabilities(Bundle bundle) {
    }
}
