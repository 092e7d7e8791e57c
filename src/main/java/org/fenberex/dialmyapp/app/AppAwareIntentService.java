/*
 * Runs each start request's intent through the abstract handleIntent on an Actor created when the
 * context is attached. Anything thrown is caught and logged with the service name.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import org.fenberex.dialmyapp.util.Actor;

public abstract class AppAwareIntentService extends AppAwareService {

    public Actor actor;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        this.actor = new Actor(this, "Actor@" + name);
    }

    public abstract void handleIntent(Intent intent, int id);

    @Override
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        i(startId + " AppAwareIntentService.onStartCommand " + intent.toString());
        actor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleIntent(intent, startId);
                } catch (Throwable e) {
                    AppAwareIntentService.this.e(e);
                }
            }

            @Override
            public String toString() {
                return super.toString() + " -> " + AppAwareIntentService.this.getClass().getName();
            }
        });
        return START_NOT_STICKY;
    }

    protected AppAwareIntentService() {
        super(null);
    }
}
