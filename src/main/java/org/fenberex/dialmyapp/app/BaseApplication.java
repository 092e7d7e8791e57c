package org.fenberex.dialmyapp.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.info.DeviceIds;
import app.secure.AesCrypto;

import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.configuration.ConfigurationDefault;
import org.fenberex.dialmyapp.util.Injectable;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * The SDK's application object. InjectingRef creates one per host application (through the
 * constructor taking a Context) and then runs preConfigure, createSubsystems, configure and
 * postConfigure. It wraps the host application as a Context, holds the SDK preferences and the
 * subsystems, runs work on the SharedExecutor and fills the injectable fields of SDK objects.
 */
public class BaseApplication extends ContextWrapperEx implements Injectable, Thread.UncaughtExceptionHandler {

    public static String TAG = "DMA:";
    /** Set by tests: enables the "lucy.me.debug.events" local broadcasts and extra logging. */
    public static boolean IS_TEST = false;
    public static final String DEBUG_EVENTS = "lucy.me.debug.events";
    public static final String ENCRYPTION_KEY_PREF = "DMA_EXTRA_ENCRYPTION_KEY";

    public final InjectingRef.Manager manager;
    public final PreferencesHolder preferences;
    public final List<Subsystem> subsystems = new CopyOnWriteArrayList<>();
    public final Map<String, Subsystem> subsystemsByName = new ConcurrentHashMap<>();
    public final AtomicBoolean started = new AtomicBoolean(false);
    public final Thread.UncaughtExceptionHandler previousHandler;
    public IConfiguration configuration;

    /** Classes whose instance is being created on the current thread, to stop injection cycles. */
    public static final ThreadLocal<Set<Class<?>>> creating = new ThreadLocal<Set<Class<?>>>() {
        @Override
        protected Set<Class<?>> initialValue() {
            return new HashSet<>();
        }
    };

    public BaseApplication(Context context) {
        super(context.getApplicationContext());
        manager = InjectingRef.getManager(context);
        // Published at once, so the subsystems created during configuration find this instance.
        manager.checkApplicationInstance(this);
        preferences = new PreferencesHolder(context.getApplicationContext());
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    // ---- logging ----

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void i(String message, Throwable t) {
        Log.i(TAG, String.valueOf(message), t);
    }

    public static void i(Throwable t) {
        Log.i(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void w(String message, Throwable t) {
        Log.w(TAG, String.valueOf(message), t);
    }

    public static void w(Throwable t) {
        Log.w(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void d(String message, Throwable t) {
        Log.d(TAG, String.valueOf(message), t);
    }

    public static void d(Throwable t) {
        Log.d(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void v(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void v(String message, Throwable t) {
        Log.v(TAG, String.valueOf(message), t);
    }

    public static void v(Throwable t) {
        Log.v(TAG, String.valueOf(t.getMessage()), t);
    }

    public static void info(String message) {
        i(message);
    }

    public static void info(Throwable t) {
        i(t);
    }

    public static void error(String message) {
        e(message);
    }

    public static void error(Throwable t) {
        e(t);
    }

    // ---- Injectable ----

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }

    @Override
    public void destroy() {
        if (Thread.getDefaultUncaughtExceptionHandler() == this) {
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
    }

    /**
     * Logs a crash of any thread, then hands it to the handler that was installed before.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        e("Uncaught exception in " + thread.getName(), throwable);
        if (previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    // ---- configuration ----

    public IConfiguration createConfiguration() {
        return new ConfigurationDefault();
    }

    public void preConfigure() {
        i("preConfigure " + getName());
        configuration = createConfiguration();
    }

    /**
     * The subsystems every application has. The executor comes first, as the others may hand it
     * work while they are created.
     */
    public void createSubsystems() {
        createSubsystems(new Class[]{SharedExecutor.class, ReceivingManager.class, OnAirManager.class, DiscoveryManager.class});
    }

    /**
     * Each class is created through the Manager, which adds it to the subsystems. A subsystem
     * that fails to be created is logged and left out.
     */
    public void createSubsystems(Class[] classes) {
        for (Class clazz : classes) {
            try {
                get(clazz);
            } catch (Throwable t) {
                e("Cannot create subsystem " + clazz.getSimpleName(), t);
            }
        }
    }

    public void configure() {
        for (Subsystem subsystem : subsystems) {
            subsystem.configure();
        }
    }

    public void postConfigure() {
        for (Subsystem subsystem : subsystems) {
            subsystem.postConfigure();
        }
    }

    public void addSubsystem(Subsystem subsystem) {
        if (subsystem == null || subsystemsByName.containsKey(subsystem.getName())) {
            return;
        }
        subsystems.add(subsystem);
        subsystemsByName.put(subsystem.getName(), subsystem);
    }

    /**
     * Runs onStartup of every subsystem once per application instance; later calls do nothing.
     */
    public void startup() {
        if (!started.compareAndSet(false, true)) {
            return;
        }
        i("startup " + getName());
        for (Subsystem subsystem : subsystems) {
            try {
                subsystem.onStartup();
            } catch (Throwable t) {
                e("onStartup failed in " + subsystem.getName(), t);
            }
        }
    }

    public IConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = createConfiguration();
        }
        return configuration;
    }

    public PreferencesHolder getPreferences() {
        return preferences;
    }

    public <C> C get(Class<C> klass) {
        return manager.get(klass);
    }

    // ---- injection ----

    /**
     * Fills the public, non-final, still-null instance fields of the target: the application
     * itself for BaseApplication fields, the Manager's single instance for Injectable types that
     * have a Context constructor, and system services for framework "...Manager" types. Other
     * fields are left alone.
     */
    public void inject(Object target) {
        final Set<Class<?>> inCreation = creating.get();
        final boolean outer = inCreation.add(target.getClass());
        try {
            for (Class<?> c = target.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    final int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !Modifier.isPublic(mod)) {
                        continue;
                    }
                    try {
                        if (field.get(target) != null) {
                            continue;
                        }
                        final Object value = resolve(field.getType(), inCreation);
                        if (value != null) {
                            field.set(target, value);
                        }
                    } catch (Throwable t) {
                        w("Cannot inject " + c.getSimpleName() + "." + field.getName() + ": " + t);
                    }
                }
            }
        } finally {
            if (outer) {
                inCreation.remove(target.getClass());
            }
        }
    }

    public Object resolve(Class<?> type, Set<Class<?>> inCreation) {
        if (BaseApplication.class.isAssignableFrom(type)) {
            return type.isInstance(this) ? this : null;
        }
        if (Injectable.class.isAssignableFrom(type)) {
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers()) || !hasContextConstructor(type)) {
                return null;
            }
            if (inCreation.contains(type)) {
                w("Injection cycle on " + type.getSimpleName() + ", field left empty");
                return null;
            }
            return manager.get(type);
        }
        if (type.getName().startsWith("android.") && type.getSimpleName().endsWith("Manager")) {
            return getSystemService(type);
        }
        return null;
    }

    /** Only classes InjectingRef can create (a constructor taking a Context) are injected. */
    public static boolean hasContextConstructor(Class<?> type) {
        try {
            type.getDeclaredConstructor(Context.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    public static boolean isFrameworkClass(Class<?> c) {
        final String n = c.getName();
        return n.startsWith("android.") || n.startsWith("androidx.") || n.startsWith("java.")
                || n.startsWith("javax.") || n.startsWith("org.apache.cordova.") || n.startsWith("kotlin.");
    }

    // ---- executors ----

    public SharedExecutor getSharedExecutor() {
        return get(SharedExecutor.class);
    }

    public void execute(Runnable task) {
        getSharedExecutor().submitTask(task);
    }

    public void executeDelayed(Runnable task, long delay, TimeUnit unit) {
        getSharedExecutor().scheduleTask(task, delay, unit);
    }

    public void runOnUiThread(Runnable task) {
        getSharedExecutor().runOnUiThread(task);
    }

    public void runOnUiThreadDelayed(Runnable task, long delay, TimeUnit unit) {
        getSharedExecutor().runOnUiThreadDelayed(task, delay, unit);
    }

    // ---- activities and broadcasts ----

    /**
     * Started from the application context, so a new task is always requested.
     */
    @Override
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            super.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            e("No activity for " + intent, ex);
        }
    }

    /**
     * Starts the activity that a profile describes as JSON: either {"uri": intent uri} or the parts
     * action, data, type, package, class, flags and extras (an object of plain values).
     */
    public void startActivity(JSONObject json) {
        if (json == null) {
            e("startActivity: no intent");
            return;
        }
        try {
            startActivity(intentFromJson(json));
        } catch (URISyntaxException ex) {
            e("startActivity: bad intent uri " + json, ex);
        }
    }

    public static Intent intentFromJson(JSONObject json) throws URISyntaxException {
        final String uri = json.optString("uri", null);
        final Intent intent = uri != null ? Intent.parseUri(uri, Intent.URI_INTENT_SCHEME) : new Intent();
        final String action = json.optString("action", null);
        if (action != null) {
            intent.setAction(action);
        }
        final String data = json.optString("data", null);
        final String type = json.optString("type", null);
        if (data != null && type != null) {
            intent.setDataAndType(Uri.parse(data), type);
        } else if (data != null) {
            intent.setData(Uri.parse(data));
        } else if (type != null) {
            intent.setType(type);
        }
        final String pkg = json.optString("package", null);
        if (pkg != null) {
            intent.setPackage(pkg);
        }
        final String cls = json.optString("class", null);
        if (pkg != null && cls != null) {
            intent.setClassName(pkg, cls);
        }
        if (json.has("flags")) {
            intent.addFlags(json.optInt("flags"));
        }
        final JSONObject extras = json.optJSONObject("extras");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                final String key = keys.next();
                final Object value = extras.opt(key);
                if (value instanceof Boolean) {
                    intent.putExtra(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    intent.putExtra(key, (Integer) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (Long) value);
                } else if (value instanceof Double) {
                    intent.putExtra(key, (Double) value);
                } else if (value instanceof JSONArray || value instanceof JSONObject) {
                    intent.putExtra(key, value.toString());
                } else if (value != null && value != JSONObject.NULL) {
                    intent.putExtra(key, String.valueOf(value));
                }
            }
        }
        return intent;
    }

    public void localBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Test builds only: sends "lucy.me.debug.events" with event = args[0] and the remaining
     * arguments as key/value extras.
     */
    public void debugBroadcast(String... args) {
        if (!IS_TEST || args == null || args.length == 0) {
            return;
        }
        final Intent intent = new Intent(DEBUG_EVENTS).putExtra("event", args[0]);
        for (int k = 1; k + 1 < args.length; k += 2) {
            intent.putExtra(args[k], args[k + 1]);
        }
        localBroadcast(intent);
    }

    // ---- wake-ups ----

    /**
     * One wake-up of the subsystem named name at the time when (ms since the epoch).
     */
    public void scheduleWakeupOnce(String name, long when, Bundle data) {
        final long delay = Math.max(0, when - System.currentTimeMillis());
        WakeUpServiceJob.scheduleOneTimeOnMain(name, delay, 0, data, this);
    }

    /**
     * Periodic wake-ups of the named subsystem; WorkManager starts the first one after at most
     * one interval, so nextWakeup only documents the caller's intent.
     */
    public void scheduleRepeatingWakeup(String name, long nextWakeup, long interval, Bundle data) {
        WakeUpServiceJob.schedulePeriodicOnMain(name, interval, data, true, this);
    }

    /**
     * Cancels the periodic and the one-time work of the named subsystem.
     */
    public static void cancelWakeup(String name, Context context) {
        WorkManager wm = WakeUpServiceJob.getWorkManager(context);
        if (wm == null) {
            return;
        }
        wm.cancelUniqueWork(name);
        wm.cancelAllWorkByTag(name);
        WakeUpServiceJob.cancelOneTime(name, context);
    }

    // ---- device identity ----

    public String getDeviceId_2() {
        return DeviceIds.getDeviceKey(this);
    }

    public String getDeviceIdString() {
        return "DMA-ID/" + getDeviceId_2();
    }

    /**
     * Wraps the payload encrypted with the key the server stored (preference
     * DMA_EXTRA_ENCRYPTION_KEY, by default the package name): {"enc": base64 AES}.
     */
    public JSONObject encriptJson(JSONObject payload) {
        final JSONObject ret = new JSONObject();
        try {
            final String key = preferences.getString(ENCRYPTION_KEY_PREF, getPackageName());
            ret.put("enc", AesCrypto.encrypt(payload.toString(), key));
        } catch (Exception ex) {
            e("encriptJson", ex);
        }
        return ret;
    }
}
