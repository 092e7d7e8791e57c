package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.fenberex.dialmyapp.activities.OutgoingCallActivity;

public class StartProfileIfCallInProgress extends Subsystem {
    /**
     * Must be assigned before handleIntent runs; the posted runnable dereferences it.
     */
    public TelephonyManager telephonyManager;
    public StartProfileIfCallInProgress(Context context) {
        super(context, "StartProfileIfCallInProgress");
    }

    public StartProfileIfCallInProgress(Context context, String name) {
        super(context, name);
    }

    @Override
    public void handleIntent(final Intent incomingIntent) {
        BaseApplication.i("StartProfileIfCallInProgress in handleIntent");

        Handler mainHandler = new Handler(Looper.getMainLooper());

        // The call state is read when the main looper runs this, not when the intent arrives.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent newIntent = new Intent(application, OutgoingCallActivity.class);
                BaseApplication.i("StartProfileIfCallInProgress in run");
                boolean idle = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
                // When the call state is idle, nothing is started.
                if(!idle){
                    BaseApplication.i("StartProfileIfCallInProgress not idle");
                    newIntent.putExtras(incomingIntent.getExtras());
                    // These extras are set after the incoming ones, so they win over keys with the
                    // same names.
                    newIntent.putExtra("state", 0);
                    newIntent.putExtra("ignoreOpenAfterDelay", true);
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an activity.
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    application.startActivity(newIntent);

                    BaseApplication.i("StartProfileIfCallInProgress finish");
                }
            }
        });
    }
}
