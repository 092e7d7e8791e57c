package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock at a time, for example to light the screen when a message arrives.
 */
public class PowerUtils {
    /** A wake lock that is not kept is released after this many milliseconds. */
    public static final long WAKE_TIMEOUT = 10000L;

    public static final PowerUtils instance = new PowerUtils();

    public PowerManager.WakeLock wakeLock;
    public long acquiredAt;

    public static PowerUtils getInstance() {
        return instance;
    }

    /**
     * Releases the lock held before, then takes a new one with the given levels and flags.
     *
     * @param when     uptime of the request (SystemClock.uptimeMillis)
     * @param keepHeld hold the lock until releaseWakeLock; otherwise it ends after WAKE_TIMEOUT
     */
    public synchronized void acquireWakeLock(Context context, int levelAndFlags, String tag, long when, boolean keepHeld) {
        releaseWakeLock();
        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        wakeLock = pm.newWakeLock(levelAndFlags, "DMA:" + (tag == null ? "wake" : tag));
        if (keepHeld) {
            wakeLock.acquire();
        } else {
            wakeLock.acquire(WAKE_TIMEOUT);
        }
        acquiredAt = when;
    }

    public synchronized void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
