package org.fenberex.dialmyapp.util;

/**
 * An object that InjectingRef creates once per application context (through a public constructor
 * taking a Context) and that BaseApplication.inject hands to the fields of its type.
 */
public interface Injectable {
    String getName();

    void destroy();
}
