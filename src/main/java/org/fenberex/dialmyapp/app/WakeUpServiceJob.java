package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Schedules WorkManager jobs. Periodic work is unique by action name. One-time work is tagged
 * "one_time_start_" + action.
 */
public class WakeUpServiceJob {
    public WakeUpServiceJob() {
        new CountDownLatch(0);
    }

    public static void schedulePeriodic(final String action, final long minimumLatency, final Bundle data, final boolean replace, final Context context){
        enqueuePeriodic(action, minimumLatency, data, replace, context);
    }

    /**
     * Always runs the scheduling on the main thread. Called from another thread, it returns before
     * the work is enqueued. myLooper() is null on threads without a looper.
     */
    public static void schedulePeriodicOnMain(final String action, final long minimumLatency, final Bundle data, final boolean replace, final Context context) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        if(Looper.myLooper() == null || !Looper.myLooper().equals(Looper.getMainLooper())){
            mainHandler.post(new Runnable(){
                @Override
                public void run() {
                    schedulePeriodic(action, minimumLatency, data, replace, context);
                }
            });
        }
        else{
            enqueuePeriodic(action, minimumLatency, data, replace, context);
        }
    }

    /**
     * minimumLatency is the repeat interval in ms. WorkManager raises anything below its 15 minute
     * minimum.
     */
    public static void enqueuePeriodic(String action, long minimumLatency, Bundle data, boolean replace, Context context) {
        try {
            WorkManager wm = getWorkManager(context);

            // The tag and the unique name are both the action, so this check looks at the same
            // work that KEEP/REPLACE acts on.
            if(hasActiveWork(action, context) && !replace){
                BaseApplication.i("WorkManager job already exists action=" + action);
                return;
            }

            BaseApplication.i("WakeUpServiceJob create action=" + action);
            Data inputData = buildInputData(data, action);

            PeriodicWorkRequest request =
                    new PeriodicWorkRequest.Builder(DialMyAppWorker.class, minimumLatency, TimeUnit.MILLISECONDS)
                            .setInputData(inputData)
                            .addTag(action)
                            .build();

            if(replace) {
                // REPLACE cancels the existing work and restarts its timing; KEEP leaves the
                // existing schedule untouched.
                wm.enqueueUniquePeriodicWork(action, ExistingPeriodicWorkPolicy.REPLACE, request);
            }
            else {
                wm.enqueueUniquePeriodicWork(action, ExistingPeriodicWorkPolicy.KEEP, request);
            }
        }
        catch (Throwable e) {
            // Failures are only logged, so callers get no signal that nothing was scheduled.
            BaseApplication.i("WakeUpServiceJob exception: " + e);
        }
    }

    public static void scheduleOneTime(final String action, long minimumLatency, long timeToWait, final Bundle data, final Context context){
        enqueueOneTime(action, minimumLatency, timeToWait, data, context);
    }

    public static void enqueueIntentWork(final String action, final Intent intent, final Context context, final boolean withActiveCheck){
        enqueueIntentWorker(action, intent, context, withActiveCheck);
    }

    public static void schedulePeriodicIfAbsent(final String action, final long minimumLatency, final Bundle data, final Context context) {
        schedulePeriodicOnMain(action, minimumLatency, data, false, context);
    }

    public static void cancelOneTime(final String action, final Context context){
        try {
            WorkManager wm = getWorkManager(context);

            // This tag is shared by enqueueOneTime and enqueueIntentWorker, so requests from both
            // are cancelled.
            wm.cancelAllWorkByTag("one_time_start_" + action);
        }
        catch (Throwable e) {
            BaseApplication.i("WakeUpServiceJob exception: " + e);
        }
    }

    public static void scheduleOneTimeOnMain(final String action, final long minimumLatency, final long timeToWait, final Bundle data, final Context context) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        if(Looper.myLooper() == null || !Looper.myLooper().equals(Looper.getMainLooper())){
            mainHandler.post(new Runnable(){
                @Override
                public void run() {
                    scheduleOneTime(action, minimumLatency, timeToWait, data, context);
                }
            });
        }
        else{
            enqueueOneTime(action, minimumLatency, timeToWait, data, context);
        }
    }

    /**
     * Only String, Boolean, Double, Integer, Long and String[] values are copied; other types are
     * dropped. "force" and "action" are written last, so a bundle with force=false still yields
     * force=true. WorkManager rejects Data over its 10 KB limit.
     */
    public static Data buildInputData(Bundle data, String action) {
        Data.Builder builder  = new Data.Builder();
        if(data != null) {
            for (final String key : data.keySet()) {
                Object value = data.get(key);
                if(value instanceof  String) builder.putString(key, (String) value);
                if(value instanceof  Boolean) builder.putBoolean(key, (Boolean) value);
                if(value instanceof  Double) builder.putDouble(key, (Double) value);
                if(value instanceof  Integer) builder.putInt(key, (Integer) value);
                if(value instanceof  Long) builder.putLong(key, (Long) value);
                if(value instanceof  String[]) builder.putStringArray(key, (String[]) value);
            }
        }
        builder.putBoolean("force", true);
        builder.putString("action", action);
        return builder.build();
    }

    public static void enqueueIntentWorker(final String action, final Intent intent, final Context context, final boolean withActiveCheck) {
        try {
            WorkManager wm = getWorkManager(context);

            if(wm == null){
                throw new IllegalStateException("WorkManager is null");
            }

            // The duplicate check runs only when withActiveCheck is set. Otherwise every call
            // enqueues a new request.
            if(withActiveCheck && hasActiveWork("one_time_start_" + action, context)){
                BaseApplication.i("WorkManager job already exists action=one_time_start_" + action);
                return;
            }

            BaseApplication.i("WakeUpServiceJob workmanager create action=one_time_start_" + action);

            Bundle data = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            data.putString("intent_action", intent.getAction());
            if(intent.getData() != null) data.putString("intent_data", intent.getData().toString());
            data.putString("intent_type", intent.getType());
            data.putString("intent_package", intent.getPackage());

            Data inputData = buildInputData(data, action);

            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DialMyAppIntentWorker.class)
                    .addTag("one_time_start_" + action)
                    .setInitialDelay(10, TimeUnit.MILLISECONDS)
                    .setInputData(inputData)
                    .build();

            wm.enqueue(request);
        }
        catch (Throwable e) {
            BaseApplication.i("WakeUpServiceJob exception: " + e);
        }
    }

    public static void enqueueIntentOnMain(final String action, final Intent intent, final Context context, final boolean withActiveCheck) {

        Handler mainHandler = new Handler(Looper.getMainLooper());
        if(Looper.myLooper() == null || !Looper.myLooper().equals(Looper.getMainLooper())){
            mainHandler.post(new Runnable(){
                @Override
                public void run() {
                    enqueueIntentWork(action, intent, context, withActiveCheck);
                }
            });
        }
        else{
            enqueueIntentWorker(action, intent, context, withActiveCheck);
        }
    }

    public static void enqueueOneTime(String action, long initialDelay, long timeToWait, Bundle data, Context context) {
        try {
            WorkManager wm = getWorkManager(context);

            if(wm == null){
                throw new IllegalStateException("WorkManager is null");
            }

            // Any enqueued or running request with this tag blocks a new one, even when the delay
            // differs.
            if(hasActiveWork("one_time_start_" + action, context)){
                BaseApplication.i("WorkManager job already exists action=one_time_start_" + action);
                return;
            }

            BaseApplication.i("WakeUpServiceJob workmanager create action=one_time_start_" + action);
            Data inputData = buildInputData(data, action);

            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DialMyAppWorker.class)
                    .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
                    .addTag("one_time_start_" + action)
                    .setInputData(inputData)
                    .build();

            wm.enqueue(request);
        }
        catch (Throwable e) {
            BaseApplication.i("WakeUpServiceJob exception: " + e);
        }
    }

    /**
     * The no-argument getInstance throws when WorkManager is not initialized. In that case it is
     * initialized once here with the default configuration. Returns null if both attempts fail.
     */
    public static WorkManager getWorkManager(Context context) {
        WorkManager instance = null;
        try {
            instance = WorkManager.getInstance();
        }
        catch (Throwable t){
            instance = null;
        }
        if(instance == null) {
            try {
                WorkManager.initialize(context, new Configuration.Builder().build());
                instance = WorkManager.getInstance();
            }
            catch (Throwable t){
            }

            BaseApplication.i("WorkManager getInstance() returned null, now: " + instance);
        }
        return instance;
    }

    // any enqueued or running work info with the tag makes the result true
    public static boolean hasActiveWork(String tag, Context context) {

        WorkManager wm = getWorkManager(context);
        // No WorkManager counts as active, so callers skip scheduling.
        if(wm == null){
            return true;
        }

        ListenableFuture<List<WorkInfo>> statusesForWork = wm.getWorkInfosByTag(tag);
        List<WorkInfo> workInfos = null;
        try {
                // On the main thread it waits at most 200 ms; elsewhere it blocks until the result
                // arrives. An empty list yields false.
                workInfos = Looper.myLooper() == Looper.getMainLooper() ? statusesForWork.get(200, TimeUnit.MILLISECONDS) : statusesForWork.get();

                boolean exists = false;
                for (WorkInfo workInfo : workInfos) {
                    WorkInfo.State state = workInfo.getState();
                    switch (state) {
                        case RUNNING:
                        case ENQUEUED:
                            exists = true;
                            break;
                        default:
                            break;
                    }
                }
                return exists;
            } catch (ExecutionException e) {
                e.printStackTrace();
                return true;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return true;
            } catch (TimeoutException e) {
                BaseApplication.i("TimeoutException in get statuses tag=" + tag);
                e.printStackTrace();
                // A timeout counts as no active work, so the caller goes on to schedule. Other
                // failures count as active.
                return false;
            }
    }
}
