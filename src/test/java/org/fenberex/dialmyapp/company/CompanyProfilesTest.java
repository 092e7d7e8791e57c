package org.fenberex.dialmyapp.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import company.profiles.ProfileAction;

import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.util.ITypedCallback;

/** Job 21: company profiles from the app's assets, then from the server with its phone filter; the wellknown files. */
public class CompanyProfilesTest extends AppTest {

    @Test
    public void numbersAreFoundInPredefinedThenServerProfilesAndWellknownFilesArrive() {
        // Android names the app's process after its package; Robolectric leaves it out, and
        // WorkManager runs wake-ups only in the app's own process.
        app().getApplicationInfo().processName = app().getPackageName();
        // and WorkManager is one per process: the one an earlier test's app made is let go
        androidx.work.impl.WorkManagerImpl.setDelegate(null);
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.work.impl.WorkManagerImpl.class, "sDefaultInstance", null);
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        CompanyProfileManager profiles = InjectingRef.getManager(app()).get(CompanyProfileManager.class);

        // predefined (assets): known at once
        ProfileAction predefined = profiles.findProfile("+551140040001");
        assertEquals("telecom-exemplo", predefined.profile2.getProfileKey());

        // an unknown number: the server knows nobody's
        AtomicReference<Object> unknown = lookUp(profiles, "+551133334444");
        assertTrue(waitFor(() -> unknown.get() != null));
        assertEquals(Boolean.FALSE, unknown.get());
        assertNull(profiles.findProfile("+551133334444"));

        // a company only the server knows: asked for, then found
        AtomicReference<Object> server = lookUp(profiles, "+551130030001");
        assertTrue(waitFor(() -> server.get() != null));
        assertEquals("banco-modelo", ((ProfileAction) server.get()).profile2.getProfileKey());
        assertEquals("banco-modelo", profiles.findProfile("+551130030001").profile2.getProfileKey());

        // the phone filter the server's answer names is fetched and loaded: companies' numbers pass
        // it, others don't and are answered at once
        BloomerManager bloomer = profiles.bloomerManager;
        assertTrue(waitFor(() -> !bloomer.isNotLoaded()));
        assertFalse(bloomer.doesNotContain("+552130030002"));
        assertTrue(bloomer.doesNotContain("+552133334444"));
        assertEquals(Boolean.FALSE, lookUp(profiles, "+552133334444").get());

        // the wellknown files come with the SDK's wake-up
        WellknownManager wellknown = InjectingRef.getManager(app()).get(WellknownManager.class);
        assertTrue(waitFor(() -> wellknown.readFile("http://cdn/assets/lucy/inbox.html") != null));
        assertTrue(new String(wellknown.readFile("http://cdn/assets/lucy/inbox.html"), StandardCharsets.UTF_8).contains("Mensagens"));
    }

    /** The lookup's answer: the action, or FALSE for none. */
    private static AtomicReference<Object> lookUp(CompanyProfileManager profiles, String phone) {
        AtomicReference<Object> answer = new AtomicReference<>();
        ProfileAction now = profiles.loadProfile(phone, new ITypedCallback<ProfileAction>() {
            @Override
            public void onSucceed(ProfileAction result) {
                answer.set(result != null ? result : Boolean.FALSE);
            }
        });
        assertNull(now);
        return answer;
    }
}
