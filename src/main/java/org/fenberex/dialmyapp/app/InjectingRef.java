/*
 * Lazily creates and caches one object per class for each application context. A static map links
 * the application Context to a Manager that owns all refs. Manager.get picks a ref type by class
 * (SubsystemRef, ApplicationRef or a plain ReflectiveRef), builds instances through a constructor
 * taking a Context, and first tries to create the application before building anything else.
 * defineApplication must record the application class first. It then creates notification channels
 * on a worker thread, and 10 seconds later resolves the phone number, migrates and schedules
 * periodic work, and seeds a default owner wildcard. destroyAll tears instances down in reverse
 * creation order and drops the Manager from the map.
 */
package org.fenberex.dialmyapp.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import app.config.AppDefaults;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.company.WellknownManager;
import org.fenberex.dialmyapp.phone.PhoneNumberDetectionManager;
import org.fenberex.dialmyapp.userdata.ConfigurationDataManager;
import org.fenberex.dialmyapp.userdata.UserDataManager;
import org.fenberex.dialmyapp.util.Injectable;
import org.fenberex.dialmyapp.util.ReferrerHelper;
import org.fenberex.dialmyapp.webview.R;

/**
 * Holds at most one instance per ref; subclasses supply create, and get builds the instance on
 * first use under the ref's own lock.
 */
public abstract class InjectingRef<T extends Injectable> {

    public static final String RINGER_ALARM_CHANNEL_ID = "org.fenberex.dialmyapp.app.ringer_channel";
    public static final String RINGER_ALARM_CHANNEL_NAME = "DMA alarm channel";
    public static final String START_PAGE_FROM_BACKGROUND_CHANNEL_ID = "org.fenberex.dialmyapp.app.start_page_from_background_channel";
    public static final String START_PAGE_FROM_BACKGROUND_CHANNEL_NAME = "DMA info channel";
    public static final String RATE_CHANNEL_ID = "org.fenberex.dialmyapp.app.rate_channel";
    public static final String RATE_CHANNEL_NAME = "Rate channel";
    public static final String INFO_CHANNEL_ID = "org.fenberex.dialmyapp.app.info_channel";
    public static final String INFO_CHANNEL_NAME = "Info channel";
    public static final int DELAY_EXTRACT_REFERRER = 2000;
    public static final int INITIALIZE_PHONE_DELAYED = 10000;

    /**
     * Keyed by object identity, so every lookup must first reduce a Context to its application
     * context, as getManager does. Guarded by synchronizing on the map itself in getManager and
     * Manager.destroyAll.
     */
    public static final IdentityHashMap<Context, Manager> map = new IdentityHashMap<>();
    public static final String REF_CREATED = "Ref created";
    public static final String REF_DESTROYED = "Ref destroyed";

    public final Manager manager;
    /**
     * Volatile so the lock-free first read in get sees an instance published by another thread;
     * destroyAll clears it directly before calling destroy.
     */
    public volatile T instance;

    /**
     * Stays false from the start of init until init returns. init publishes instance before the
     * ApplicationRef configure steps run, so another thread that already sees a non-null instance
     * still enters the lock and waits until ready is true, instead of getting a half-configured
     * object.
     */
    private volatile boolean ready;

    /**
     * Each ref adds itself to registered on construction, and that order decides the reverse
     * teardown order in destroyAll.
     */
    public InjectingRef(Manager manager) {
        this.manager = manager;
        this.manager.registered.add(this);
    }

    /**
     * Base teardown only forgets the instance; ApplicationRef also clears the manager's
     * application.
     */
    public void destroy(T object) {
        instance = null;
    }

    /**
     * Common settings for the rate, info and start-page channels: lights, vibration with a
     * nine-step pattern, a badge, and full content on the lock screen.
     */
    public static NotificationChannel createChannel(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        return channel;
    }

    /**
     * Needs API 26 or later, which defineApplication checks before calling. Any failure is logged
     * and swallowed, so startup continues without channels.
     */
    public static void createNotificationChannel(Context context) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Built directly instead of through createChannel so that vibration and lights stay
            // off; it plays the bundled notification sound as a speech notification.
            NotificationChannel ringerChannel = new NotificationChannel(RINGER_ALARM_CHANNEL_ID, RINGER_ALARM_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            ringerChannel.enableVibration(false);
            ringerChannel.enableLights(false);
            AudioAttributes att = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            ringerChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound), att);
            notificationManager.createNotificationChannel(ringerChannel);

            NotificationChannel rateChannel = createChannel(RATE_CHANNEL_ID, RATE_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(rateChannel);

            NotificationChannel infoChannel = createChannel(INFO_CHANNEL_ID, INFO_CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(infoChannel);

            // The only high-importance channel. Its alarm-usage sound is set inside its own try,
            // so if that fails the channel is still registered without the custom sound.
            final NotificationChannel channel = createChannel(START_PAGE_FROM_BACKGROUND_CHANNEL_ID, START_PAGE_FROM_BACKGROUND_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            try {
                att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build();
                final Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification_sound);
                channel.setSound(soundUri, att);
            } catch (Exception e) {
                BaseApplication.info("create notification channel err: " + e.getLocalizedMessage());
            }
            notificationManager.createNotificationChannel(channel);
        } catch (Throwable t) {
            BaseApplication.error("Could not create notification channel for some reason");
        }
    }

    /**
     * Must run before any getApplicationInstance call, or that call fails with "Application class
     * not defined". Channels are created on a separate thread. The remaining startup runs
     * INITIALIZE_PHONE_DELAYED (10000 ms) later on the calling thread's looper, or on the main
     * looper if the calling thread had none.
     */
    public static void defineApplication(final Context context, Class<? extends BaseApplication> clazz) {
        // Also creates the Manager if this is the first call for the application context.
        final Manager manager = getManager(context);

        // Recorded before anything else, since getApplicationInstance throws without it.
        manager.applicationClass = clazz;

        // needed for that this handler could be created
        final boolean hadLooper = Looper.myLooper() != null;
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }

        // Bound to the current thread's looper if it already had one, otherwise to the main
        // looper, so the delayed startup runs on a looper that is looping.
        final Handler handlerAfterCreation = new Handler(hadLooper ? Looper.myLooper() : Looper.getMainLooper());

        // creating notification channel
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Notification channels exist only from API 26, so older devices skip this step.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotificationChannel(context);
                }
            }
        });
        thread.start();

        // Steps run in this order: referrer extraction, stop check, application creation, phone
        // number resolution, work scheduling, wildcard seeding. Any throwable ends the sequence
        // with a logged error.
        handlerAfterCreation.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseApplication.info("starting defining app in InjectingRef");
                    // Runs before the stop check, so the referrer is read even when the controller
                    // is stopped.
                    ReferrerHelper.extractReferrer(context);

                    if (DMAController.getStoppedState(context)) {
                        return;
                    }
                    // May be null when creation fails; the phone number is resolved either way.
                    BaseApplication application = getApplicationInstance(context);
                    PhoneNumberDetectionManager phoneNumberDetectionManager = new PhoneNumberDetectionManager(context);
                    phoneNumberDetectionManager.resolvePhoneNumber();

                    // Hands off to the main thread when not already on it, so this call may return
                    // before the work is scheduled.
                    removeOldAlarmsIfAny(context, application);

                    // Seeds the owner filter only when filtering is on and the server has supplied
                    // no wildcards, then refreshes user data so the new set is used.
                    if (application != null && application.getConfiguration().shouldFilterUserPhoneNumber() && application.getPreferences().getStringSet("OWNER_WILDCARD_FROM_SERVER").isEmpty()) {
                        Set<String> ownerWildcards = new HashSet<>();

                        // default wildcard matching any owner number
                        String matchAnyOwner = "(.*)";

                        Collections.addAll(ownerWildcards, new String[]{matchAnyOwner});
                        application.getPreferences().putStringSet("OWNER_WILDCARD_FROM_SERVER", ownerWildcards);
                        getManager(context).get(UserDataManager.class).refreshUserData();
                    }


                } catch (Throwable t) {
                    BaseApplication.error("Cannot start DMA" + t);
                }
            }
        }, INITIALIZE_PHONE_DELAYED);

    }

    public static void destroyAll(Context context) {
        getManager(context).destroyAll();
    }

    /**
     * Returns null both when the controller is stopped and when creation throws for any reason,
     * including an undefined application class. A null result does not say which case occurred.
     */
    public static BaseApplication getApplicationInstance(Context context) {
        try {
            if (DMAController.getStoppedState(context)) {
                return null;
            }
            return getManager(context).getApplicationInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Reads a server-supplied interval stored under a prefixed key. For key UserDataManager it
     * looks up UPDATE_INTERVAL_FROM_SERVER_UserDataManager and falls back to defaultValue when
     * that key is absent.
     */
    public static Long getConfiguredUpdatePeriod(BaseApplication application, String key, Long defaultValue) {
        return application.getPreferences().getLong("UPDATE_INTERVAL_FROM_SERVER_" + key, defaultValue);
    }

    /**
     * Normalizes to the application context inside the lock. An activity and a service of the same
     * app therefore share one Manager, and concurrent first calls create only one.
     */
    public static Manager getManager(Context context) {
        final Manager manager;
        synchronized (map) {
            context = context.getApplicationContext();
            final Manager managerOpt = map.get(context);
            if (managerOpt == null) {
                manager = new Manager(context);
                map.put(context, manager);
            } else {
                manager = managerOpt;
            }
        }
        return manager;
    }

    /**
     * Checks without creating anything; false until an application has been registered through
     * checkApplicationInstance.
     */
    public static boolean ifApplicationDefined(Context context) {
        Manager manager = getManager(context);
        return (manager.applicationInstance != null);
    }

    /**
     * Deletes the four known channels by id, then every channel still listed; a failure while
     * listing or deleting the rest is ignored.
     */
    public static void removeNotificationChannel(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.deleteNotificationChannel(RINGER_ALARM_CHANNEL_ID);
        notificationManager.deleteNotificationChannel(START_PAGE_FROM_BACKGROUND_CHANNEL_ID);
        notificationManager.deleteNotificationChannel(RATE_CHANNEL_ID);
        notificationManager.deleteNotificationChannel(INFO_CHANNEL_ID);
        try {
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                notificationManager.deleteNotificationChannel(channel.getId());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs the migration immediately when already on the main thread, otherwise posts it to the
     * main looper and returns at once.
     */
    public static void removeOldAlarmsIfAny(final Context context, final BaseApplication application) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (Looper.myLooper() != null && Looper.myLooper().equals(Looper.getMainLooper())) {
            removeOldAramsIfAnyMainThread(context, application);
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeOldAramsIfAnyMainThread(context, application);
            }
        });
    }

    /**
     * One-time migration plus scheduling. The old_alarms_removed3 flag is set only after every
     * legacy wakeup is cancelled, so a failure there repeats the cleanup on the next start. Each
     * periodic job has its own new_alarm_created_ flag, so each job is scheduled once, and a job
     * added later is still scheduled on devices that already ran the others. Intervals come from
     * getConfiguredUpdatePeriod, with each class's constant as the default.
     */
    public static void removeOldAramsIfAnyMainThread(final Context context, final BaseApplication application) {
        try {
            if (application.getPreferences().getBoolean("old_alarms_removed3", false)) {
                BaseApplication.info("old alarms already removed");
            } else {
                WorkManager workManager = WakeUpServiceJob.getWorkManager(application);
                // Cancels the tags android-job-0 through android-job-99, one hundred calls in all.
                for (int i = 0; i < 100; i++) {
                    workManager.cancelAllWorkByTag("android-job-" + String.valueOf(i));
                }
                // Wiping all work, not just the legacy tags, happens only when the build default
                // enables it.
                if (AppDefaults.CANCEL_ALL_WORK) {
                    workManager.cancelAllWork();
                    workManager.pruneWork();
                }
                try {
                    BaseApplication.cancelWakeup("UserDataManager", context);
                    BaseApplication.cancelWakeup("PhoneNumberDetectionManager", context);
                    BaseApplication.cancelWakeup("WellknownManager", context);
                    BaseApplication.cancelWakeup("GCMManager", context);
                    BaseApplication.cancelWakeup("ConfigurationDataManager", context);
                    application.getPreferences().putBoolean("old_alarms_removed3", true);
                } catch (Exception e) {
                    BaseApplication.info(e);
                }
            }

            if (!application.getPreferences().getBoolean("new_alarm_created_UDM", false)) {
                WakeUpServiceJob.schedulePeriodicIfAbsent("UserDataManager", getConfiguredUpdatePeriod(application , "UserDataManager", UserDataManager.UPDATE_INTERVAL_MILLIS), new Bundle(), application);
                application.getPreferences().putBoolean("new_alarm_created_UDM", true);
            }

            if (!application.getPreferences().getBoolean("new_alarm_created_PNDM", false)) {
                WakeUpServiceJob.schedulePeriodicIfAbsent("PhoneNumberDetectionManager", getConfiguredUpdatePeriod(application, "PhoneNumberDetectionManager", PhoneNumberDetectionManager.detectionInterval), new Bundle(), application);
                application.getPreferences().putBoolean("new_alarm_created_PNDM", true);
            }

            if (!application.getPreferences().getBoolean("new_alarm_created_WM", false)) {
                WakeUpServiceJob.schedulePeriodicIfAbsent("WellknownManager", getConfiguredUpdatePeriod(application, "WellknownManager", WellknownManager.oneDayMillis), new Bundle(), application);
                application.getPreferences().putBoolean("new_alarm_created_WM", true);
            }

            if(application.getConfiguration().canRegisterPush()) {
                application.getPreferences().getBoolean("new_alarm_created_GCM", false);
            }

            if (!application.getPreferences().getBoolean("new_alarm_created_CDM", false)) {
                WakeUpServiceJob.schedulePeriodicIfAbsent("ConfigurationDataManager", getConfiguredUpdatePeriod(application, "ConfigurationDataManager", ConfigurationDataManager.SYNC_INTERVAL_MILLIS), new Bundle(), application);
                application.getPreferences().putBoolean("new_alarm_created_CDM", true);
            }

            if (!application.getPreferences().getBoolean("new_alarm_created_CPM", false)) {
                WakeUpServiceJob.schedulePeriodicIfAbsent("CompanyProfileManager", getConfiguredUpdatePeriod(application, "CompanyProfileManager", CompanyProfileManager.DAY_MILLIS), new Bundle(), application);
                application.getPreferences().putBoolean("new_alarm_created_CPM", true);
            }
        } catch (Exception e) {
            BaseApplication.info(e);
        }

    }

    /**
     * Double-checked creation: the lock is taken when no instance exists or when init is still
     * running. A nested get on the same ref from the same thread during init re-enters the lock,
     * finds the already-published instance and returns it instead of running init again.
     */
    public final T get(Context context) {
        T instance = this.instance;
        if (instance == null || !ready) {
            synchronized (this) {
                instance = this.instance;
                if (instance == null) {
                    ready = false;
                    instance = init(context);
                    ready = true;
                }
            }
        }
        return instance;
    }

    /**
     * Creates the object with the application context and publishes instance before returning, so
     * subclass steps that run after super.init already see it through get.
     */
    public T init(Context context) {
        T injectable = create(context.getApplicationContext());
        this.instance = injectable;

        BaseApplication.info("@Injector " + injectable.getName() + " created");
        // Sends a debug event only in test builds, carrying the created object's name.
        if (BaseApplication.IS_TEST) {
            LocalBroadcastManager
                    .getInstance(context)
                    .sendBroadcast(new Intent("lucy.me.debug.events").putExtra("event", REF_CREATED)
                            .putExtra("name", injectable.getName()));
        }
        return injectable;
    }

    public abstract T create(Context context);

    /**
     * Builds the instance through a constructor declared with a single Context parameter. A
     * non-public constructor is only logged, and any reflection or constructor failure yields null
     * with the error logged.
     */
    public static class ReflectiveRef<T extends Injectable> extends InjectingRef<T> {

        public final Class<T> injectableClass;

        public ReflectiveRef(Manager manager, Class<T> injectableClass) {
            super(manager);
            this.injectableClass = injectableClass;
        }

        @Override
        public T create(Context context) {
            T injectable;
            try {
                Constructor<T> constructor = injectableClass.getDeclaredConstructor(Context.class);
                if (!Modifier.isPublic(constructor.getModifiers())) {
                    Log.e(BaseApplication.TAG, "Non-public " + injectableClass.getName());
                }
                injectable = constructor.newInstance(context);
            } catch (Exception e) {
                injectable = null;
                Log.e(BaseApplication.TAG, "Failed to create " + injectableClass.getName(), e);
            }
            return injectable;
        }
    }

    /**
     * After normal creation, adds the subsystem to its application's subsystem list.
     */
    public static class SubsystemRef<T extends Subsystem> extends ReflectiveRef<T> {

        public SubsystemRef(Manager manager, Class<T> injectableClass) {
            super(manager, injectableClass);
        }

        @Override
        public T init(Context context) {
            T subsystem = super.init(context);
            subsystem.application.addSubsystem(subsystem);
            return subsystem;
        }
    }

    /**
     * Runs the application's lifecycle in a fixed order right after construction: preConfigure,
     * createSubsystems, configure, postConfigure. These steps run while ready is still false, so
     * other threads asking for the application wait until all four finish.
     */
    public static class ApplicationRef<T extends BaseApplication> extends ReflectiveRef<T> {

        public final Manager appManager;

        public ApplicationRef(Manager manager, Class<T> injectableClass) {
            super(manager, injectableClass);
            this.appManager = manager;
        }

        @Override
        public void destroy(T object) {
            // Refuses to tear down anything but the manager's current application.
            if (appManager.applicationInstance != object) {
                throw new IllegalStateException();
            }
            appManager.applicationInstance = null;

            // Restores the default log tag.
            BaseApplication.TAG = "DMA:";

            super.destroy(object);
        }

        @Override
        public T init(Context context) {
            T application = super.init(context);

            // When the build default enables it, the application becomes the handler for uncaught
            // exceptions on every thread.
            if (AppDefaults.HANDLE_UNCAUGHT_EXCEPTIONS) {
                Thread.setDefaultUncaughtExceptionHandler(application);
            }

            application.preConfigure();
            application.createSubsystems();
            application.configure();
            application.postConfigure();

            return application;
        }
    }

    /**
     * Per-application-context container: refs by class name for lookup, registered refs in
     * creation order for teardown, plus the application class and instance.
     */
    public static class Manager {

        public final Context context;
        public final ConcurrentHashMap<String, InjectingRef> refs = new ConcurrentHashMap<>();
        public final CopyOnWriteArrayList<InjectingRef> registered = new CopyOnWriteArrayList<>();
        /**
         * Set to non-null in this file only by checkApplicationInstance. getApplicationInstance
         * returns it after building the application class, so it stays null there unless
         * checkApplicationInstance runs during that build.
         */
        public BaseApplication applicationInstance;
        public Class<? extends BaseApplication> applicationClass;
        /**
         * True only while destroyAll runs.
         */
        public volatile boolean whileDestroy;

        public Manager(Context context) {
            this.context = context;
        }

        /**
         * Returns the cached instance for klass, creating the ref and instance on the first
         * request. When two threads race, putIfAbsent keeps the first ref; the losing ref stays in
         * registered without an instance, so destroyAll skips it.
         */
        public <C> C get(Class<C> klass) {
            InjectingRef<?> ref;

            final boolean isApp = BaseApplication.class.isAssignableFrom(klass);

            // Any failure is swallowed by the static getApplicationInstance, so a missing
            // application does not stop this lookup.
            if (!isApp) {
                // ensure application is ready
                InjectingRef.getApplicationInstance(context);
            }

            ref = refs.get(klass.getName());
            if (ref == null) {
                // Subsystem is checked first, so a class that is both a Subsystem and a
                // BaseApplication gets a SubsystemRef.
                if (Subsystem.class.isAssignableFrom(klass)) {
                    ref = new SubsystemRef(this, klass);
                } else if (isApp) {
                    ref = new ApplicationRef(this, klass);
                } else {
                    ref = new ReflectiveRef(this, klass);
                }
                final InjectingRef<? extends Injectable> existingRef = refs.putIfAbsent(klass.getName(), ref);
                if (existingRef != null) {
                    ref = existingRef;
                }
            }

            return (C) ref.get(context);
        }

        /**
         * Creates each class in array order and discards the results.
         */
        public void get(Class[] classes) {
            for (Class clazz : classes) {
                get(clazz);
            }
        }

        /**
         * Throws when no application class was defined. Otherwise builds the application through
         * get and returns the field, which getting the ApplicationRef does not set by itself.
         */
        public BaseApplication getApplicationInstance() {
            if (applicationInstance != null) {
                return applicationInstance;
            }
            if (applicationClass == null) {
                throw new IllegalStateException("Application class not defined");
            }
            try {
                getManager(context).get(applicationClass);
                return this.applicationInstance;
            } catch (Exception e) {
                Log.e(BaseApplication.TAG, "Failed to create application: " + applicationClass.getSimpleName(), e);
                throw (RuntimeException) e;
            }
        }

        /**
         * Throws if an application is already registered, so only one can exist per manager until
         * destroyAll or ApplicationRef.destroy clears it.
         */
        public void checkApplicationInstance(BaseApplication application) {
            if (this.applicationInstance != null) {
                throw new IllegalStateException();
            }
            this.applicationInstance = application;
        }

        /**
         * Destroys in reverse of ref construction order, clearing each instance field before
         * calling destroy on it. Afterwards all refs are dropped and the Manager is removed from
         * the map. The next getManager then builds a fresh Manager, which needs defineApplication
         * again.
         */
        public void destroyAll() {
            this.whileDestroy = true;
            for (int i = registered.size() - 1; i >= 0; i--) {
                final InjectingRef ref = registered.get(i);
                final Injectable injectable = ref.instance;
                if (injectable == null) {
                    continue;
                }
                //noinspection unchecked
                ref.instance = null;
                ref.destroy(injectable);
                final String injectableName = injectable.getClass().getSimpleName();
                BaseApplication.info(injectableName + " destroyed");
                if (BaseApplication.IS_TEST) {
                    LocalBroadcastManager
                            .getInstance(context)
                            .sendBroadcast(new Intent("lucy.me.debug.events").putExtra("event", REF_DESTROYED)
                                    .putExtra("name", injectableName));
                }
            }
            this.applicationInstance = null;
            refs.clear();
            registered.clear();
            this.whileDestroy = false;
            synchronized (map) {
                map.remove(context);
            }
        }
    }
}
