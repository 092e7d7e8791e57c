package sdk.logs.callback;

/**
 * Callback handed to LogsSender.sendLogs; run once the logs have been handed on.
 */
public interface LogsCallback extends Runnable {
}
