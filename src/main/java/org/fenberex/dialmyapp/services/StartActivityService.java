package org.fenberex.dialmyapp.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.fenberex.dialmyapp.app.AppAwareService;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.webview.R;

/**
 * Opens a profile activity from the background during a call. The activity intent comes as the
 * "activityIntentString" extra (an intent URI). The service runs in the foreground with a
 * notification whose full-screen intent is that activity, so the system lets it appear, and it
 * also starts the activity directly. It stops when the activity reports ActivityStarted, or after
 * STOP_AFTER_MILLIS.
 */
public class StartActivityService extends AppAwareService {
    public static final int NOTIFICATION_ID = 0x5A;
    public static final long STOP_AFTER_MILLIS = 10000;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public StartActivityService() {
        super("StartActivityService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String intentString = intent == null ? null : intent.getStringExtra("activityIntentString");
        Intent activityIntent = null;
        if (intentString != null) {
            try {
                activityIntent = Intent.parseUri(intentString, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e("bad activity intent " + intentString, e);
            }
        }
        if (activityIntent == null) {
            finish();
            return START_NOT_STICKY;
        }
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pending = PendingIntent.getActivity(this, 0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, InjectingRef.START_PAGE_FROM_BACKGROUND_CHANNEL_ID)
                : new Notification.Builder(this);
        builder.setContentTitle(getString(R.string.app_name_notification))
                .setSmallIcon(R.drawable.dma_transparent_icon)
                .setCategory(Notification.CATEGORY_CALL)
                .setContentIntent(pending)
                .setFullScreenIntent(pending, true)
                .setAutoCancel(true);
        startForeground(NOTIFICATION_ID, builder.build());

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        i("starting " + activityIntent);
        try {
            startActivity(activityIntent);
        } catch (RuntimeException e) {
            e("cannot start activity", e);
        }
        handler.removeCallbacks(stopTask);
        handler.postDelayed(stopTask, STOP_AFTER_MILLIS);
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onActivityStarted(ActivityStarted event) {
        handler.post(stopTask);
    }

    public void finish() {
        handler.removeCallbacks(stopTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(Service.STOP_FOREGROUND_REMOVE);
        } else {
            stopForeground(true);
        }
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(stopTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
