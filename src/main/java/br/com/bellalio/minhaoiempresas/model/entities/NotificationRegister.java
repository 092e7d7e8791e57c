/*
 * Registration payload that pairs a user key, token and serial with a fixed application number and
 * device OS. Only the three constructor arguments vary between instances, since no field has a
 * setter.
 */
package br.com.bellalio.minhaoiempresas.model.entities;

public class NotificationRegister {

    private static final String DEVICE_OS_DEFAULT = "ANDROID";

    private static final int APPLICATION_DEFAULT = 30;

    /**
     * Field initializers run before the constructor body, so every instance starts with these
     * defaults and keeps them.
     */
    private int application = APPLICATION_DEFAULT;

    private String userKey;

    private String token;

    private String deviceOS = DEVICE_OS_DEFAULT;

    private String serial;

    public NotificationRegister(String userKey, String token, String serial) {
        this.userKey = userKey;
        this.token = token;
        this.serial = serial;
    }

    public int getApplication() {
        return application;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getToken() {
        return token;
    }

    public String getSerial() {
        return serial;
    }

    public String getDeviceOS() {
        return deviceOS;
    }

}
