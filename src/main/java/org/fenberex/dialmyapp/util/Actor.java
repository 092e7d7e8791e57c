package org.fenberex.dialmyapp.util;

import android.content.Context;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import org.fenberex.dialmyapp.app.AppAware;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Runs its tasks one at a time, in the order given, on the application's shared executor. Tasks
 * of different actors still run side by side.
 */
public class Actor extends AppAware<BaseApplication> {
    public final LinkedList<Runnable> mailbox = new LinkedList<Runnable>();
    public boolean running = false;

    public Actor(Context context, String name) {
        super(context, name);
    }

    @Override
    public void execute(Runnable task) {
        synchronized (mailbox) {
            mailbox.add(task);
            if (running) {
                return;
            }
            running = true;
        }
        application.execute(new Runnable() {
            @Override
            public void run() {
                drain();
            }

            @Override
            public String toString() {
                return name;
            }
        });
    }

    /**
     * The delayed task is queued on this actor when its time comes.
     */
    @Override
    public void executeDelayed(final Runnable task, long delay, TimeUnit unit) {
        application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                execute(task);
            }
        }, delay, unit);
    }

    public void drain() {
        while (true) {
            final Runnable task;
            synchronized (mailbox) {
                task = mailbox.poll();
                if (task == null) {
                    running = false;
                    return;
                }
            }
            try {
                task.run();
            } catch (Throwable t) {
                e("task failed in " + name, t);
            }
        }
    }
}
