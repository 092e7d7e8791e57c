/*
 * Keeps a persisted on-air flag and wakes one-shot listeners whenever the flag changes. configure
 * loads the stored value, fillCapabilities reports it, and setOnAir saves and notifies only on a
 * real change.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnAirManager extends DiscoverableSubsystem {
    public boolean onAir;
    public final List<Runnable> listeners = Collections.synchronizedList(new ArrayList<Runnable>());

    public OnAirManager(Context context) {
        super(context, "OnAirManager");
    }

    public synchronized boolean isOnAir() {
        return onAir;
    }

    public synchronized void setOnAir(boolean onAir) {
        if (this.onAir != onAir) {
            this.onAir = onAir;
            saveOnAirAndNotify(onAir);
        }
    }

    @Override
    public void configure() {
        super.configure();
        onAir = preferences.getBoolean("onAir", false);
    }

    @Override
    public void fillCapabilities(Bundle bundle) {
        bundle.putBoolean("onAir", onAir);
    }

    /**
     * Listeners are taken and removed under the list lock, then run outside it. Each listener
     * therefore fires at most once and may re-register itself for the next change.
     */
    public void saveOnAirAndNotify(boolean value) {
        preferences.putBoolean("onAir", value);
        List<Runnable> pending;
        synchronized (listeners) {
            pending = new ArrayList<Runnable>(listeners);
            listeners.clear();
        }
        for (Runnable listener : pending) {
            listener.run();
        }
    }
}
