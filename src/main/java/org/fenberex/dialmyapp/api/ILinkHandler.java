package org.fenberex.dialmyapp.api;

/**
 * Handler of profile links that a host app may set on ConfigurationDefault (setLinkHandler).
 */
public interface ILinkHandler {
}
