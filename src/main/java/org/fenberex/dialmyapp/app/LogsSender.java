/*
 * Accepts the application and a logs callback and returns without using either.
 */
package org.fenberex.dialmyapp.app;

import sdk.logs.callback.LogsCallback;

public class LogsSender {
    public static void sendLogs(BaseApplication application, LogsCallback runnable) {
    }
}
