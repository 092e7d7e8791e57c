package org.fenberex.dialmyapp.services;

/**
 * Posted on the EventBus by the profile activities once they are created; StartActivityService
 * stops on it.
 */
public class ActivityStarted {
}
