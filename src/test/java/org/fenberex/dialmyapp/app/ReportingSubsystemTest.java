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

    /**
     * Reports are retried: a refused queue entry is sent again on the next attempt, ahead of what came
     * after it; and the user data goes again only once its minimal period has passed.
     */
    @Test
    public void refusedReportsAreRetriedAndUserDataWaitsForItsPeriod() {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        BaseApplication sdk = InjectingRef.getApplicationInstance(app());
        ReportingSubsystemWithQueue reports = new ReportingSubsystemWithQueue(sdk, "RetriedReports", "/phone.userdata");
        int refusedBefore = dmaServer.arrived("/phone.refused").size();
        reports.enqueue("@239@/phone.refused\n{\"call\":3}");
        reports.enqueue("{\"call\":4}");
        assertTrue(waitFor(() -> dmaServer.arrived("/phone.refused").size() == refusedBefore + 2));
        idle(300);
        assertEquals(2, reports.queue.size());
        assertEquals("@239@/phone.refused\n{\"call\":3}", reports.queue.get());
        assertTrue(!dmaServer.arrived("/phone.userdata").contains("{\"call\":4}"));

        UserDataManager userData = sdk.get(UserDataManager.class);
        assertTrue(waitFor(() -> userData.preferences.getLong(userData.lastUpdateKey, 0) > 0));
        userData.preferences.putLong("UserDataManager_newlastupdate", 0);
        int sent = dmaServer.arrived("/phone.userdata").size();
        userData.updateUserData(true);
        assertTrue(waitFor(() -> dmaServer.arrived("/phone.userdata").size() == sent + 1));
        userData.updateUserData(true);
        idle(500);
        assertEquals(sent + 1, dmaServer.arrived("/phone.userdata").size());
        userData.preferences.putLong("UserDataManager_newlastupdate", System.currentTimeMillis() - 60 * 60 * 1000 - 1);
        userData.updateUserData(true);
        assertTrue(waitFor(() -> dmaServer.arrived("/phone.userdata").size() == sent + 2));
    }

    private static String last(List<String> bodies) {
        return bodies.get(bodies.size() - 1);
    }
}
