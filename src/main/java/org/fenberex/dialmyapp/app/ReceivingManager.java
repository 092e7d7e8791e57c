/*
 * Routes intents by action to receivers that subsystems register while the application configures.
 * configure asks every ReceivingSubsystem to register, and postConfigure freezes the action map,
 * so dispatchIntent sees a fixed set of actions afterwards.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceivingManager extends Subsystem {
    public Map<String, List<Receiver>> receiversByAction = new HashMap<>();

    public ReceivingManager(Context context) {
        super(context, "ReceivingManager");
    }

    /**
     * Calls every receiver for the action in registration order; an action with no receivers is
     * ignored.
     */
    public void dispatchIntent(AppReceiver appReceiver, Intent intent) {
        String action = intent.getAction();
        List<Receiver> list = receiversByAction.get(action);
        if (list != null) {
            for (Receiver receiver : list) {
                receiver.onReceive(this, appReceiver, intent);
            }
        }
    }

    @Override
    public void configure() {
        super.configure();
        for (Subsystem subsystem : application.subsystems) {
            if (subsystem instanceof ReceivingSubsystem) {
                ((ReceivingSubsystem)subsystem).configureReceivers();
            }
        }
    }

    @Override
    public void postConfigure() {
        // After this, registering a new action throws UnsupportedOperationException, though adding
        // to the list of an already-present action still works.
        receiversByAction = Collections.unmodifiableMap(receiversByAction);
    }

    public void registerReceiver(String action, Receiver receiver) {
        List<Receiver> list = receiversByAction.get(action);
        if (list == null) {
            receiversByAction.put(action, list = new ArrayList<>());
        }
        list.add(receiver);
    }

    public void registerReceiver(List<String> actions, Receiver receiver) {
        for (String action : actions) {
            registerReceiver(action, receiver);
        }
    }
}
