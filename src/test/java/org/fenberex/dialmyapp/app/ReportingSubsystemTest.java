package org.fenberex.dialmyapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import br.com.bellalio.dialinterceptor.DialInterceptor;
import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.userdata.UserDataManager;

/** Job 30: what the SDK reports to its server, and the user's number the app hands it. */
public class ReportingSubsystemTest extends AppTest {

    @Test
    public void numberFromTheAppReachesTheSdkAndTheStartReportsTheUserData() throws Exception {
        int reportsBefore = dmaServer.arrived("/phone.userdata").size();

        // as HomeFragment does once the user is known: a broadcast to PhoneUpdateReceiver
        assertTrue(DialInterceptor.setCurrentNumber(app(), "5521987654321"));
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        BaseApplication sdk = InjectingRef.getApplicationInstance(app());
        assertEquals("5521987654321", sdk.get(PhoneManager.class).getDetectedPhoneNumber());

        // after its delay the SDK's start sends the user data (UserDataManager, a ValueReportingSubsystem)
        assertTrue(waitFor(() -> dmaServer.arrived("/phone.userdata").size() > reportsBefore));
        List<String> reports = dmaServer.arrived("/phone.userdata");
        JSONObject report = new JSONObject(last(reports));
        assertEquals(app().getPackageName(), report.getString("dmaPackage"));
        UserDataManager userData = sdk.get(UserDataManager.class);
        assertTrue(waitFor(() -> userData.preferences.getLong(userData.lastUpdateKey, 0) > 0));
        assertEquals(last(reports), userData.preferences.getString(userData.savedDataKey, ""));
    }

    /**
     * The report queue: an entry goes to the subsystem's path, or to the one its "@239@" first line
     * names, and stays queued until the server takes it.
     */
    @Test
    public void queuedReportsGoToTheirPathAndAReportTheServerRefusesStaysQueued() {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        ReportingSubsystemWithQueue reports = new ReportingSubsystemWithQueue(
                InjectingRef.getApplicationInstance(app()), "CallReports", "/phone.userdata");

        reports.enqueue("{\"call\":1}");
        assertTrue(waitFor(() -> reports.queue.size() == 0));
        assertTrue(dmaServer.arrived("/phone.userdata").contains("{\"call\":1}"));

        reports.enqueue("@239@/phone.calls\n{\"call\":2}");
        assertTrue(waitFor(() -> !dmaServer.arrived("/phone.calls").isEmpty()));
        assertEquals("{\"call\":2}", last(dmaServer.arrived("/phone.calls")));
        idle(300);
        assertEquals("@239@/phone.calls\n{\"call\":2}", reports.queue.get());
    }

    private static String last(List<String> bodies) {
        return bodies.get(bodies.size() - 1);
    }
}
