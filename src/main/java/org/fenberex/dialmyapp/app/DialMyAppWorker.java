package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Map;

import org.fenberex.dialmyapp.api.DMAController;

/**
 * Runs the wake-ups WakeUpServiceJob schedules: the input "action" names the subsystem (one-time
 * work may add "_" and a time stamp to it); the other input values become the extras of the intent
 * handed to that subsystem's handleIntent. Nothing runs while the SDK is stopped.
 */
public class DialMyAppWorker extends Worker {

    public DialMyAppWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final Context context = getApplicationContext();
        final String action = getInputData().getString("action");
        if (action == null || DMAController.getStoppedState(context)) {
            return Result.success();
        }
        try {
            final BaseApplication application = InjectingRef.getApplicationInstance(context);
            if (application == null) {
                BaseApplication.w(getClass().getSimpleName() + ": no application for " + action);
                return Result.success();
            }
            application.startup();
            final Intent intent = buildIntent(getInputData());
            final Subsystem subsystem = findSubsystem(application, action);
            BaseApplication.i(getClass().getSimpleName() + " action=" + action + " subsystem=" + (subsystem == null ? null : subsystem.getName()));
            if (subsystem != null) {
                subsystem.handleIntent(intent);
            } else {
                onNoSubsystem(application, intent);
            }
            return Result.success();
        } catch (Throwable t) {
            BaseApplication.e(getClass().getSimpleName() + " failed for " + action, t);
            return Result.failure();
        }
    }

    public void onNoSubsystem(BaseApplication application, Intent intent) {
        BaseApplication.w("No subsystem for wake-up " + intent.getStringExtra("action"));
    }

    public static Subsystem findSubsystem(BaseApplication application, String action) {
        Subsystem subsystem = application.subsystemsByName.get(action);
        final int sep = action.lastIndexOf('_');
        if (subsystem == null && sep > 0) {
            subsystem = application.subsystemsByName.get(action.substring(0, sep));
        }
        return subsystem;
    }

    public Intent buildIntent(Data data) {
        final Intent intent = new Intent();
        putExtras(intent, data);
        return intent;
    }

    public static void putExtras(Intent intent, Data data) {
        for (Map.Entry<String, Object> entry : data.getKeyValueMap().entrySet()) {
            final Object value = entry.getValue();
            if (value instanceof String) intent.putExtra(entry.getKey(), (String) value);
            else if (value instanceof Boolean) intent.putExtra(entry.getKey(), (Boolean) value);
            else if (value instanceof Double) intent.putExtra(entry.getKey(), (Double) value);
            else if (value instanceof Integer) intent.putExtra(entry.getKey(), (Integer) value);
            else if (value instanceof Long) intent.putExtra(entry.getKey(), (Long) value);
            else if (value instanceof String[]) intent.putExtra(entry.getKey(), (String[]) value);
        }
    }
}
