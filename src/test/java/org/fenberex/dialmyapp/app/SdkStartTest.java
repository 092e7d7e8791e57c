package org.fenberex.dialmyapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.work.WorkInfo;

import java.util.List;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/** Job 19: the SDK's delayed start from MyApplication. */
public class SdkStartTest extends AppTest {

    @Test
    public void sdkStartsAfterItsDelayWithSubsystemsPhoneNumberAndWakeUps() throws Exception {
        // WorkManager is one per process: the one an earlier test's app made is let go
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("21987654321");

        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        BaseApplication sdk = InjectingRef.getApplicationInstance(app());
        assertEquals(DialMyAppComponent.class, sdk.getClass());
        assertTrue(sdk.subsystemsByName.keySet().toString(), sdk.subsystems.size() >= 13);
        assertNotNull(sdk.subsystemsByName.get("CompanyProfileManager"));

        // resolvePhoneNumber read the line number and stored it for the SIM
        PreferencesHolder phonePrefs = new PreferencesHolder(app().getSharedPreferences("PhoneManager", Context.MODE_PRIVATE));
        assertEquals("21987654321", phonePrefs.loadMap("DMA_SIM_CARD_PHONE_NUMBER_MAP_KEY").get("NOT_DETECTED_SIM_CARD"));

        // the periodic wake-ups are scheduled
        waitFor(() -> sdk.getPreferences().getBoolean("new_alarm_created_CPM", false));
        List<WorkInfo> work = WakeUpServiceJob.getWorkManager(app()).getWorkInfosByTag("UserDataManager").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }
}
