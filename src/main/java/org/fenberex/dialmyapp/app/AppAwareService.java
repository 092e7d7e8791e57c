/*
 * Base service that attaches to the application when its context is attached, then forwards
 * logging, task execution and UI-thread posts to it. The reference may be missing if that first
 * lookup failed. Most forwarding therefore goes through getDMAApplication, which retries the
 * lookup and throws IllegalStateAppNull when there is still none; each caller catches that and
 * logs instead. Create and destroy events are sent as debug broadcasts tagged with the service
 * class name.
 */
package org.fenberex.dialmyapp.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.TimeUnit;

public class AppAwareService extends Service {

    /**
     * Used as the prefix of every log line, "@<name> <message>".
     */
    public final String name;

    public BaseApplication application;
    public static final String ON_SERVICE_CREATE = "OnServiceCreate";
    public static final String ON_SERVICE_DESTROY = "OnServiceDestroy";

    public AppAwareService(String name) {
        this.name = name;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Any failure here is only logged. A null application is looked up again later by
        // getDMAApplication, but a failure after the assignment leaves it set and possibly not
        // started.
        try {
            this.application = InjectingRef.getApplicationInstance(base);
            this.application.inject(this);
            this.application.startup();
        } catch( Throwable e ) {
            BaseApplication.e("cannot init app:"+e);
        }
    }

    /**
     * i and w call BaseApplication statically and need no instance.
     */
    public void i(Throwable th) {
        BaseApplication.i(String.format("@%s %s", name, th.getMessage()), th);
    }

    /**
     * The fallback logs that the application is missing, not the message itself; v and the other d
     * overloads do the same.
     */
    public void d(Throwable th) {
        try {
            getDMAApplication().d(String.format("@%s %s", name, th.getMessage()), th);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    public void w(Throwable th) {
        BaseApplication.w(String.format("@%s %s", name, th.getMessage()), th);
    }

    /**
     * Unlike d and v, the fallback keeps the message and throwable and logs them statically.
     */
    public void e(Throwable th) {
        try {
            getDMAApplication().e(String.format("@%s %s", name, th.getMessage()), th);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e(String.format("@%s %s", name, th.getMessage()), th);
        }
    }

    public void v(Throwable th) {
        try {
            getDMAApplication().v(String.format("@%s %s", name, th.getMessage()), th);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    public void i(String str) {
        BaseApplication.i(String.format("@%s %s", name, str));
    }

    public void w(String str) {
        BaseApplication.w(String.format("@%s %s", name, str));
    }

    public void i(String str, Throwable th) {
        BaseApplication.i(String.format("@%s %s", name, str), th);
    }

    public void w(String str, Throwable th) {
        BaseApplication.w(String.format("@%s %s", name, str), th);
    }

    public void d(String str) {
        try {
            getDMAApplication().d(String.format("@%s %s", name, str));
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    /**
     * getDMAApplication is called only to retry the lookup; both branches log the same line
     * statically.
     */
    public void e(String str) {
        try {
            getDMAApplication();
            BaseApplication.e(String.format("@%s %s", name, str));
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e(String.format("@%s %s", name, str));
        }
    }

    public void v(String str) {
        try {
            getDMAApplication().v(String.format("@%s %s", name, str));
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    public void d(String str, Throwable th) {
        try {
            getDMAApplication().d(String.format("@%s %s", name, str), th);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    public void e(String str, Throwable th) {
        try {
            getDMAApplication().e(String.format("@%s %s", name, str), th);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e(String.format("@%s %s", name, str), th);
        }
    }

    public void v(String str, Throwable th) {
        try {
            getDMAApplication().v(String.format("@%s %s", name, str), th);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    public void execute(Runnable task) {
        try {
            getDMAApplication().execute(task);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    public final void executeDelayed(final Runnable r, long delay, TimeUnit unit) {
        try {
            // The wrapper resolves the application again when the delay ends and hands r to
            // execute. A lookup failure at that point is only logged, and r is dropped.
            getDMAApplication().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        getDMAApplication().execute(r);
                    } catch (IllegalStateAppNull illegalStateAppNull) {
                        // AppAwareService.this names the service, not the anonymous Runnable.
                        BaseApplication.e("App is null in service:" + AppAwareService.this.getClass() + " trace: " + illegalStateAppNull.toString());
                    }
                }
            }, delay, unit);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            illegalStateAppNull.printStackTrace();
        }
    }


    @Override
    public void onCreate() {
        try {
            // Broadcast before super.onCreate; the destroy broadcast is sent after
            // super.onDestroy.
            getDMAApplication().debugBroadcast(ON_SERVICE_CREATE, "service", getClass().getSimpleName());
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            getDMAApplication().debugBroadcast(ON_SERVICE_DESTROY, "service", getClass().getSimpleName());
        } catch (IllegalStateAppNull illegalStateAppNull) {
            BaseApplication.e("App is null in service:" + this.getClass() + " trace: " + illegalStateAppNull.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }

    /**
     * If the lookup fails, its stack trace is printed and r is dropped.
     */
    public void runOnUiThread(Runnable r) {
        try {
            getDMAApplication().runOnUiThread(r);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            illegalStateAppNull.printStackTrace();
        }
    }

    public void runOnUiThreadDelayed(Runnable r, long delay, TimeUnit unit) {
        try {
            getDMAApplication().runOnUiThreadDelayed(r, delay, unit);
        } catch (IllegalStateAppNull illegalStateAppNull) {
            illegalStateAppNull.printStackTrace();
        }
    }

    /**
     * Example: if attachBaseContext left application null, the first call looks it up from the
     * base context. A non-null result is cached and returned, so later calls skip the lookup. A
     * null result, or any Throwable from the lookup, becomes IllegalStateAppNull.
     */
    public BaseApplication getDMAApplication() throws IllegalStateAppNull {
        if (this.application != null) {
            return application;
        } else {
            try {
                BaseApplication app = InjectingRef.getApplicationInstance(this.getBaseContext());
                this.application = app;
                if (app == null) {
                    throw new IllegalStateAppNull();
                } else {
                    return app;
                }
            } catch (Throwable e) {
                throw new IllegalStateAppNull();
            }

        }
    }
}
