package org.fenberex.dialmyapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;

import java.util.Collections;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.activities.InboxActivity;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.app.WakeUpServiceJob;

/** Job 25: the host stops and resumes interception and the SDK, and sets numbers of its own. */
public class DMAControllerTest extends AppTest {

    @Test
    public void stopAndResumeInterceptionAndTheSdkAndCustomNumbers() throws Exception {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("br");
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));

        DMAController.stopIntercepting(app());
        dial("(11) 4004-0001");
        idle(1500);
        assertNull(shadowOf(app()).getNextStartedActivity());

        DMAController.resumeIntercepting(app());
        Intent inbox = new Intent(app(), InboxActivity.class);
        DMAController.setCustomInterceptionNumbers(app(), Collections.singletonMap("*144", new Interceptor(inbox, null)));
        dial("*144");
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(InboxActivity.class.getName(), started.getComponent().getClassName());

        DMAController.stopDMA(app());
        dial("*144");
        idle(500);
        assertNull(shadowOf(app()).getNextStartedActivity());
        for (WorkInfo work : WakeUpServiceJob.getWorkManager(app()).getWorkInfosByTag("UserDataManager").get()) {
            assertEquals(WorkInfo.State.CANCELLED, work.getState());
        }
        assertNull(InjectingRef.getApplicationInstance(app()));

        DMAController.resumeDMA(app());
        assertFalse(DMAController.getStoppedState(app()));
        dial("*144");
        assertEquals(InboxActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    private static void dial(String number) {
        app().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
        idle(100);
    }
}
