/*
 * Runs as a foreground service that waits for a call to end and then reports it by local
 * broadcast. onStartCommand registers a receiver, records the number and start time, and schedules
 * a state check one second later. That check reports at once if the phone is idle, else it starts
 * a polling thread. Reporting sends an idle broadcast with the number and elapsed time, then
 * stopSerive clears the shared volatile flag and posts stopSelf to the handler. onDestroy also
 * clears the flag, which ends the polling loop, and drops pending handler work.
 */
package org.fenberex.dialmyapp.services;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.app.AppReceiver;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.webview.R;

public class IncommingCallService extends Service {

    /**
     * Milliseconds between call-state reads in the polling loop.
     */
    public static final int REPEAT_CHECK_INTERVAL = 500;
    /**
     * Milliseconds the polling thread sleeps while waiting for the next read.
     */
    public static final int SLEEP_INTERVAL = 100;

    /**
     * Read by the polling thread and written by other threads, so volatile keeps the loop from
     * missing a stop.
     */
    public volatile boolean        mIsServiceStarted = true;
    public TelephonyManager        mTelephonyManager;
    public String                  mPhoneNumber = "";
    public AppReceiver             mBroadcastReceiver;
    /**
     * Created with the service on the main thread, so posted runnables, including stopSelf, run
     * there rather than on the polling thread.
     */
    public Handler                 mStopServerHandler = new Handler();
    public Thread                  mPollingThread;
    public Runnable                mStopService = new Runnable() {
        @Override
        public void run() {
            stopSelf();
        }
    };
    /**
     * Set on each start command that carries an intent; sendBroadcastBack measures duration from
     * it.
     */
    public long                    serviceStart;

    @Override
    public void onCreate() {
        super.onCreate();
        // When the controller reports a stopped state, the service does no setup and does not go
        // to the foreground.
        if (DMAController.getStoppedState(getApplicationContext()))
            return;

        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mIsServiceStarted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder notificationBuilder = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                    new Notification.Builder(getApplicationContext(), InjectingRef.RINGER_ALARM_CHANNEL_ID) :
                    new Notification.Builder(getApplicationContext())
            ).setContentTitle(getString(R.string.app_name_notification))
                    .setContentText("")
                    .setSmallIcon(R.drawable.dma_transparent_icon)
                    .setWhen(System.currentTimeMillis());


            Notification notification = notificationBuilder.build();

            // The service runs in the foreground only on API 24 and later, and the builder takes
            // the channel constructor on API 26 and later.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        mIsServiceStarted = false;
        mStopServerHandler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void checkPhoneStateInBackground(){
        // If the phone is idle at the first check there is nothing to wait for, so the call is
        // reported and the service stops immediately.
        if(mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE){
            sendBroadcastBack();
            stopSerive();
        } else {
            // Polls the call state until a ringing or active call goes back to idle. A poll still
            // running reports the latest number, so no second one starts.
            if (mPollingThread != null && mPollingThread.isAlive()) {
                return;
            }
            mPollingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Because the timer starts at zero, the first pass reads the state at once.
                    // After that a read happens only once more than 500 ms have passed, with 100
                    // ms sleeps in between.
                    long timer = 0;
                    // Starting from idle means an idle read ends the loop only after ringing or
                    // off-hook was seen; for example the reads idle, idle, ringing, idle report on
                    // the fourth read.
                    int  state = TelephonyManager.CALL_STATE_IDLE;
                    while(mIsServiceStarted) {
                        if (System.currentTimeMillis() - timer > REPEAT_CHECK_INTERVAL) {
                            timer = System.currentTimeMillis();
                            switch (mTelephonyManager.getCallState()) {
                                case TelephonyManager.CALL_STATE_RINGING: {
                                    BaseApplication.i("IncomingCallService: state: CALL_STATE_RINGING");
                                    state = TelephonyManager.CALL_STATE_RINGING;
                                    break;
                                }
                                case TelephonyManager.CALL_STATE_OFFHOOK: {
                                    BaseApplication.i("IncomingCallService: state: CALL_STATE_OFFHOOK");
                                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                                    break;
                                }
                                case TelephonyManager.CALL_STATE_IDLE: {
                                    BaseApplication.i("IncomingCallService: state: CALL_STATE_IDLE");
                                    if (state != TelephonyManager.CALL_STATE_IDLE) {
                                        sendBroadcastBack();
                                        stopSerive();
                                        // Returning ends the thread now instead of waiting for the
                                        // loop to see the cleared flag.
                                        return;
                                    }
                                    break;
                                }
                            }
                        } else {
                            try {
                                Thread.sleep(SLEEP_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            mPollingThread.start();
        }
    }

    private void sendBroadcastBack(){
        Intent intent = new Intent(PhoneManager.SERVICE_CALL_STATE);
        intent.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, mPhoneNumber);
        // Measures time since the latest start command; for example a start at 10000 ms and a
        // report at 52000 ms gives 42000.
        long duration = System.currentTimeMillis() - serviceStart;
        intent.putExtra("duration", duration);
        BaseApplication.i("IncomingCallService: send broadcast");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void stopSerive(){
        mIsServiceStarted = false;
        // Posting with no delay hands stopSelf to the handler's thread rather than calling it from
        // the polling thread.
        mStopServerHandler.postDelayed(mStopService, 0);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DMAController.getStoppedState(getApplicationContext()))
            return START_NOT_STICKY;

        if(intent != null) {
            IntentFilter filter = new IntentFilter(PhoneManager.SERVICE_CALL_STATE);

            // A repeated start replaces the receiver, so only one stays registered, and it also
            // resets the start time used for duration.
            if (mBroadcastReceiver != null)
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = new AppReceiver();
            serviceStart = System.currentTimeMillis();
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, filter);
            mPhoneNumber = intent.getStringExtra("phoneNumber");
            BaseApplication.i("IncomingCallService: started, phoneNumber=" + mPhoneNumber);

            // Waits one second before the first state check; onDestroy removes this if the service
            // ends sooner.
            mStopServerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPhoneStateInBackground();
                }
            }, 1000);
        }else{
            // A null intent carries no number to watch, so the service just stops.
            mStopServerHandler.postDelayed(mStopService, 0);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
