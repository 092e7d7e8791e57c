package org.fenberex.dialmyapp.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Build;

import java.util.concurrent.CopyOnWriteArrayList;

import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Tells its listeners when a location provider (GPS, network) is switched on or off. It listens
 * to the system only while it has listeners.
 */
public class PositionManager extends AppAware<BaseApplication> {

    public interface ProviderChangedListener {
        void onProviderChanged(Intent intent);
    }

    public final CopyOnWriteArrayList<ProviderChangedListener> listeners = new CopyOnWriteArrayList<ProviderChangedListener>();
    public final BroadcastReceiver providersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ProviderChangedListener listener : listeners) {
                listener.onProviderChanged(intent);
            }
        }
    };

    public PositionManager(Context context) {
        super(context, "PositionManager");
    }

    public synchronized void addProviderChangeListener(ProviderChangedListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (listeners.size() == 1) {
            final IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                application.registerReceiver(providersReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                application.registerReceiver(providersReceiver, filter);
            }
        }
    }

    public synchronized void removeProviderChangeListener(ProviderChangedListener listener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            application.unregisterReceiver(providersReceiver);
        }
    }

    @Override
    public synchronized void destroy() {
        if (!listeners.isEmpty()) {
            listeners.clear();
            application.unregisterReceiver(providersReceiver);
        }
    }
}
