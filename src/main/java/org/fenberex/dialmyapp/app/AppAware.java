/*
 * Base for helpers bound to the running BaseApplication. The constructor finds the application
 * through InjectingRef and injects the new object into it. The methods then forward logging, task
 * execution, UI-thread posts and activity starts to that application. Every log line is prefixed
 * "@<name> " so its source can be told apart.
 */
package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.fenberex.dialmyapp.util.Injectable;

/**
 * T is the concrete application type, and the cast in the constructor is unchecked.
 */
public class AppAware<T extends BaseApplication> implements Injectable {
    public final String name;
    public final T application;

    public void i(Throwable throwable) {
        BaseApplication.i(String.format("@%s %s", this.name, throwable.getMessage()), throwable);
    }

    public void w(Throwable throwable) {
        BaseApplication.w(String.format("@%s %s", this.name, throwable.getMessage()), throwable);
    }

    public void i(String str) {
        BaseApplication.i(String.format("@%s %s", this.name, str));
    }

    public void w(String str) {
        BaseApplication.w(String.format("@%s %s", this.name, str));
    }

    public void i(String str, Throwable th) {
        BaseApplication.i(String.format("@%s %s", this.name, str), th);
    }

    public void w(String str, Throwable th) {
        BaseApplication.w(String.format("@%s %s", this.name, str), th);
    }

    public void info(String str) {
        i(str);
    }

    public void error(Throwable th) {
        e(th);
    }

    /**
     * Nothing to release; required by Injectable.
     */
    @Override
    public void destroy() {
    }

    /**
     * Injection runs last, so name and application are both set when inject receives this.
     */
    public AppAware(Context context, String name) {
        this.name = name;
        this.application = (T) InjectingRef.getApplicationInstance(context);
        this.application.inject(this);
    }

    public void d(Throwable th) {
        this.application.d(String.format("@%s %s", this.name, th.getMessage()), th);
    }

    public void d(String str) {
        this.application.d(String.format("@%s %s", this.name, str));
    }

    public void d(String str, Throwable th) {
        this.application.d(String.format("@%s %s", this.name, str), th);
    }

    public void e(Throwable th) {
        this.application.e(String.format("@%s %s", this.name, th.getMessage()), th);
    }

    public void e(String str) {
        BaseApplication.e(String.format("@%s %s", this.name, str));
    }

    public void e(String str, Throwable th) {
        this.application.e(String.format("@%s %s", this.name, str), th);
    }

    public void v(Throwable th) {
        this.application.v(String.format("@%s %s", this.name, th.getMessage()), th);
    }

    public void v(String str) {
        this.application.v(String.format("@%s %s", this.name, str));
    }

    public void v(String str, Throwable th) {
        this.application.v(String.format("@%s %s", this.name, str), th);
    }

    @Override
    public String getName() {
        return this.name;
    }

    public void execute(Runnable runnable) {
        this.application.execute(runnable);
    }

    /**
     * The delay is handled by the application's executeDelayed. When it elapses, the wrapper hands
     * runnable to execute, so the task runs wherever execute runs tasks, not where the timer
     * fires.
     */
    public void executeDelayed(final Runnable runnable, long delay, TimeUnit timeUnit) {
        this.application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                AppAware.this.application.execute(runnable);
            }
        }, delay, timeUnit);
    }

    public void startActivity(Intent intent) {
        this.application.startActivity(intent);
    }

    public void startActivity(JSONObject json) {
        this.application.startActivity(json);
    }

    public void runOnUiThread(Runnable runnable) {
        this.application.runOnUiThread(runnable);
    }

    public void runOnUiThreadDelayed(Runnable runnable, long delay, TimeUnit timeUnit) {
        this.application.runOnUiThreadDelayed(runnable, delay, timeUnit);
    }
}
