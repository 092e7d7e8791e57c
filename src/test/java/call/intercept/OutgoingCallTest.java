package call.intercept;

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

/** Job 22: a call to a known company is intercepted and its profile page opens. */
public class OutgoingCallTest extends AppTest {

    @Test
    public void callToAKnownCompanyOpensItsProfilePageAndAnUnknownNumberGoesThrough() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("br");
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        idle(1000);

        dial("(11) 4004-0001");
        Intent[] started = new Intent[1];
        assertTrue(waitFor(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null));
        assertEquals(OutgoingCallActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("+551140040001", started[0].getStringExtra("contact_point"));
        assertTrue(started[0].getStringExtra("url").endsWith("/assets/profiles/telecom-exemplo/call.html"));
        Activity page = start(started[0]);
        assertEquals(OutgoingCallActivity.class, page.getClass());
        assertTrue(waitFor(() -> started[0].getStringExtra("url").equals(loadedUrl(page))));
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // the page's own permission request
        }

        dial("(11) 3333-4444");
        idle(2000);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    private static void dial(String number) {
        app().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
    }
}
