/*
 * Base for subsystems that send data through a subclass-supplied doSend. Broadcasts for
 * connectivity and phone-state changes, handled intents and a package replacement all call
 * tryReport, which hands run to the actor. run asks the subclass for data with wantToSend and
 * sends it with doSend; a successful send resets the retry counter. Whatever the outcome, a
 * SubsystemFinishedEvent naming the subsystem is posted whenever a subscriber for it exists.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.fenberex.dialmyapp.phone.PhoneUtils;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.services.SubsystemFinishedEvent;
import org.fenberex.dialmyapp.util.Actor;
import org.fenberex.dialmyapp.util.NetworkManager;

public abstract class ReportingSubsystem extends DiscoverableSubsystem implements Runnable, Receiver {
    public static final int MAX_TRIES = 5;
    public static final int INITIAL_DELAY = 2;
    public final String url;
    public TelephonyManager telephonyManager;
    public NetworkManager networkManager;

    public final Actor actor;
    public RESTClient restClient;
    public PhoneUtils phoneUtils;
    /**
     * Reset to zero after each successful send.
     */
    public AtomicInteger retryCont = new AtomicInteger(0);


    public ReportingSubsystem(Context context, String name, String url) {
        super(context, name);
        this.url = url;
        actor = new Actor(application, "Actor@" + name);
    }

    @Override
    public void handleIntent(Intent intent) {
        info(".handleIntent()");
        tryReport();
    }

    @Override
    public void configureReceivers() {
        super.configureReceivers();
        registerReceiver(ConnectivityManager.CONNECTIVITY_ACTION, this);
        registerReceiver(TelephonyManager.ACTION_PHONE_STATE_CHANGED, this);
    }

    @Override
    public void onPackageReplaced() {
        super.onPackageReplaced();
        tryReport();
    }

    /**
     * A null from wantToSend ends the run without sending. A throwing doSend is logged and treated
     * as a failure, so the finished event is still posted.
     */
    @Override
    public final void run() {
        boolean success = false;
        info("before get data");
        Object toSend = wantToSend();
        info("want to send");
        if (toSend == null) {
            info("data is null, exiting");
            if(EventBus.getDefault().hasSubscriberForEvent(SubsystemFinishedEvent.class)) {
                EventBus.getDefault().post(new SubsystemFinishedEvent(getName()));
            }

            return;
        }
        try {
            info("Trying to send");
            success = doSend(toSend);
        } catch (Throwable error) {
            error(error);
        }

        if (!success) {
            if(EventBus.getDefault().hasSubscriberForEvent(SubsystemFinishedEvent.class)) {
                EventBus.getDefault().post(new SubsystemFinishedEvent(getName()));
            }

        } else {
            info("Successfully sent");
            retryCont.set(0);
            BaseApplication.info("send SubsystemFinishedEvent for name=" + getName());
            if(EventBus.getDefault().hasSubscriberForEvent(SubsystemFinishedEvent.class)) {
                EventBus.getDefault().post(new SubsystemFinishedEvent(getName()));
            }

        }
    }

    /**
     * Several triggers call this, and each call submits run to the actor again.
     */
    public void tryReport() {
        actor.execute(this);
    }

    public void scheduleUpdateWhenNetworkNotAvailable() {

    }

    @Override
    public void onReceive(ReceivingManager manager, AppReceiver appReceiver, Intent intent) {
        tryReport();
    }

    public abstract Object wantToSend();
    public abstract boolean doSend(Object data) throws Exception;
}
