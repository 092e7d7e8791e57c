package org.fenberex.dialmyapp.services;

/**
 * Posted on the EventBus when a reporting subsystem finished one report attempt.
 */
public class SubsystemFinishedEvent {
    public final String name;

    public SubsystemFinishedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
