package org.fenberex.dialmyapp.api;

/**
 * Push registration of a host app that brings its own; ConfigurationDefault returns none.
 */
public interface IGCMManager {
}
