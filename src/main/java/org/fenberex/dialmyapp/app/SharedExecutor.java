package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared pool for subsystem work. It holds a partial wake lock while any wrapped task is pending.
 */
public class SharedExecutor extends Subsystem {
    public final static ThreadFactory threadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new NamedThread(r);
        }
    };

    /**
     * The queue is unbounded, so the pool stays at its 8 core threads and never grows toward 128.
     * The queue is static, so all instances share it.
     */
    public final static BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    public final ExecutorService executor;
    public final ScheduledExecutorService scheduler;
    public final AtomicInteger pendingTasks = new AtomicInteger();
    public final Handler mainHandler;
    public final PowerManager.WakeLock wakeLock;

    public static class NamedThread extends Thread {
        public static final AtomicInteger threadCount = new AtomicInteger(1);

        public NamedThread(Runnable r) {
            super(r, "SharedExecutor #" + threadCount.getAndIncrement());
        }
    }

    /**
     * Counting starts when the task is built, not when it runs, so the wake lock also covers queue
     * and delay time. Every CountedTask built must run exactly once, or the count and the wake
     * lock stay held.
     */
    public class CountedTask implements Runnable {
        public CountedTask(Runnable task) {
            int count = pendingTasks.incrementAndGet();
            if (BaseApplication.IS_TEST) i("SharedExecutor++: " + count + " tasks: " + task);
            // Only the 0-to-1 step acquires and only the 1-to-0 step releases, so there is one
            // acquire per busy period.
            if(count == 1){
                if (BaseApplication.IS_TEST) i("SharedExecutor - not empty");
                wakeLock.acquire();
            }
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            }
            catch (Throwable tt) {
                e("Unhandled in SharedExecutor", tt);
            }
            finally{
                // The decrement sits in finally, and Throwable is caught, so a failing task still
                // releases its count and the pool thread survives.
                int count = pendingTasks.decrementAndGet();
                if (BaseApplication.IS_TEST) i("SharedExecutor--: " + count + " tasks: " + task);
                if(count == 0){
                    wakeLock.release();
                    if (BaseApplication.IS_TEST) i("SharedExecutor - empty");
                }

            }
        }

        @Override
        public String toString() {
            return task.toString();
        }

        public final Runnable task;
    }

    public final Set<CountedTask> activeTasks = Collections.synchronizedSet(new HashSet<CountedTask>());

    public SharedExecutor(Context context) {
        super(context, "SharedExecutor");

        PowerManager pm = application.getPowerManager();
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SharedExecutor Lock");

        executor = new ThreadPoolExecutor(8, 128, 1L, TimeUnit.SECONDS, workQueue, threadFactory);
        scheduler = Executors.newSingleThreadScheduledExecutor();
        mainHandler = new Handler(application.getMainLooper());
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    @Override
    public void destroy() {
        // Pending tasks are drained first because shutdown alone would leave scheduled or
        // UI-posted tasks holding the count.
        awaitIdle();
        scheduler.shutdown();
        executor.shutdown();
        try {
            executor.awaitTermination(1, TimeUnit.MINUTES);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void runOnUiThread(Runnable task) {
        // UI tasks are wrapped too, so they keep the wake lock until they run.
        mainHandler.post(wrapTask(task));
    }

    @Override
    public void runOnUiThreadDelayed(Runnable task, long time, TimeUnit unit) {
        mainHandler.postDelayed(wrapTask(task), unit.toMillis(time));
    }

    public void awaitIdle() {
        if (BaseApplication.IS_TEST) {
            if (pendingTasks.get() != 0) {
                for (CountedTask task : activeTasks) {
                    i("Await: " + task.task);
                }
            }
        }

        // Polls every 100 ms and ignores interrupts. It blocks the caller until the count reaches
        // zero.
        while (pendingTasks.get() != 0) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
    }

    public CountedTask wrapTask(Runnable task) {
        // An already wrapped task is returned as is, so it is never counted twice.
        if (task instanceof CountedTask)
            return (CountedTask)task;

        return new CountedTask(task);
    }

    public void scheduleTask(final Runnable task, long delay, TimeUnit time) {
        // The task is wrapped before the delay, so the count and wake lock are held while it
        // waits.
        final CountedTask wrappedTask = wrapTask(task);

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                executor.execute(wrappedTask);
            }
        }, delay, time);
    }

    public void submitTask(Runnable task) {
        executor.execute(wrapTask(task));
    }
}
