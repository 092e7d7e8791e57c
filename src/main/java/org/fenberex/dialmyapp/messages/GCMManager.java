package org.fenberex.dialmyapp.messages;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import app.http.HttpRequest;
import app.http.StringParser;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.Subsystem;
import org.fenberex.dialmyapp.app.ValueReportingSubsystem;
import org.fenberex.dialmyapp.util.AppUtils;

public class GCMManager extends ValueReportingSubsystem {
    /**
     * 23 hours, which is 23 * 3,600,000 = 82,800,000 ms.
     */
    public static final Long REPORT_INTERVAL = 23 * DateUtils.HOUR_IN_MILLIS;

    public GCMManager(Context context) {
        super(context, "GCMManager", "");
    }

    @Override
    public void configure() {
        if (!application.getConfiguration().canRegisterPush()) {
            return;
        }
        // The Play Services check runs 10 seconds after configure rather than inline.
        application.executeDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.isGooglePlayServicesAvailable(application);
            }
        }, 10, TimeUnit.SECONDS);
    }

    @Override
    public void forgetLastData() {
        super.forgetLastData();
        // Clears the stored registration id after the base class drops its last data.
        preferences.putString("REGISTRATION_ID", "");
    }

    @Override
    public boolean doSend(Object data) {
        String regId = data.toString();
        // Taken before the request, so the next report is scheduled from when the attempt began.
        final long start = System.currentTimeMillis();
        info("Trying send registration update KEY_DEVICE_ID=" + application.getDeviceId_2());
        StringParser parser = new StringParser();
        HttpRequest request = restClient.createRequest(HttpRequest.HttpMethod.POST, "/phone.client", parser, true);
        request.addParam("action", "register");
        request.addParam("registrationId", regId);
        request.addParam("deviceId", application.getDeviceId_2());
        String reply = (String) request.executeSync();

        // A null reply counts as failure. A debug broadcast is sent and nothing is saved.
        if (null == reply) {
            application.debugBroadcast("errorSendGCMRegId", "message", "");
            return false;
        }

        // Only a non-null reply records regId and schedules the next report.
        saveDataAndSchedule(regId, start);
        return true;
    }

    @Override
    public Long getDefaultInterval() {
        return REPORT_INTERVAL;
    }

    @Override
    public void handleIntent(Intent intent) {
        tryReport();
    }

    @Override
    public Object wantToSend() {
        if (!application.getConfiguration().canRegisterPush())
            return null;

        return null;
    }

    public void dispatchMessages(final JSONArray messages) {
        // A null array is ignored. Entries that are not objects come back null from optJSONObject
        // and are skipped.
        if(null != messages)
            for(int i = 0; i != messages.length(); ++i)
                dispatchMessage(messages.optJSONObject(i));
    }

    public void dispatchMessage(final JSONObject message) {
        if(null == message)
            return;

        // Messages without "service" go to MessageManager. Unknown service names are dropped.
        final String serviceName = message.optString("service", "MessageManager");
        final Subsystem subsystem = application.subsystemsByName.get(serviceName);
        if(null != subsystem)
            execute(new Runnable() {
                @Override
                public void run() {
                    subsystem.onMessage(message);
                }
            });
    }

    public final void forceReportLater(final int sec) {
        info("forceReportLater");
        // Last data is cleared at once, and the report runs sec seconds later.
        forgetLastData();
        info("forgetLastData executed");
        executeDelayed(new Runnable() {
            @Override
            public void run() {
                reportNow(GCMManager.this);
            }
        }, sec, TimeUnit.SECONDS);
    }

    public static void reportNow(GCMManager self) {
        self.tryReport();
    }
}
