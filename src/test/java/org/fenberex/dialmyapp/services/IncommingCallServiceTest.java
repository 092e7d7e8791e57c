package org.fenberex.dialmyapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.activities.OutgoingCallActivity;
import org.fenberex.dialmyapp.app.InjectingRef;

/** Job 23: a call from a known company starts IncommingCallService and shows its profile while it rings. */
public class IncommingCallServiceTest extends AppTest {

    @Test
    public void ringingCallFromAKnownCompanyShowsItsProfileAndAnUnknownOneDoesNot() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("br");
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        idle(1000);

        ring(telephony, "+551140040002");
        Intent service;
        do {
            service = shadowOf(app()).getNextStartedService();
        } while (service.getComponent() == null || !IncommingCallService.class.getName().equals(service.getComponent().getClassName()));
        assertEquals("+551140040002", service.getStringExtra("phoneNumber"));
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null));
        assertEquals(OutgoingCallActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getStringExtra("url").endsWith("/profiles/telecom-exemplo/incoming.html"));
        Activity page = start(started[0]);
        assertTrue(waitFor(() -> started[0].getStringExtra("url").equals(loadedUrl(page))));
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the page itself starts
        }

        ring(telephony, "+551133334444");
        idle(2000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static void ring(TelephonyManager telephony, String number) {
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle(500);
    }
}
