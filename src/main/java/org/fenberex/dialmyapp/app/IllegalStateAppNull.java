package org.fenberex.dialmyapp.app;

/**
 * Thrown when a component needs the SDK application and none can be obtained (stopped state, or
 * the application class was never defined).
 */
public class IllegalStateAppNull extends Exception {

    public IllegalStateAppNull() {
        super("DMA application is null");
    }
}
