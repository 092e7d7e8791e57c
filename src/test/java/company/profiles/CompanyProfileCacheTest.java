package company.profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.ITypedCallback;

/** The profile cache's versions and merges, and the saved list it is restored from. */
public class CompanyProfileCacheTest extends AppTest {

    @Test
    public void versionsMoveForwardAndANewerProfileReplacesTheOldOnesPhones() throws Exception {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        CompanyProfileManager manager = InjectingRef.getApplicationInstance(app()).get(CompanyProfileManager.class);
        CompanyProfileCache cache = new CompanyProfileCache(manager);

        // the list version only moves forward; a list without one leaves it
        cache.applyProfiles(new JSONObject("{\"version\":5}"));
        cache.applyProfiles(new JSONObject("{\"version\":3}"));
        cache.applyProfiles(new JSONObject("{}"));
        assertEquals(5, cache.version);

        merge(cache, "{\"version\":6,\"profiles\":[{\"profile\":\"acme\",\"version\":1,\"phones\":[{\"phone\":\"+5511900000001\"},{\"phone\":\"+5511900000002\"}]}]}");
        assertEquals(6, cache.version);
        // the newer profile's phones replace those of the old one
        merge(cache, "{\"profiles\":[{\"profile\":\"acme\",\"version\":2,\"phones\":[{\"phone\":\"+5511900000002\"},{\"phone\":\"+5511900000003\"}]}]}");
        assertEquals(6, cache.version);
        assertEquals(2, cache.getProfile2("acme").getVersion());
        assertNull(cache.findKnownPhone("+5511900000001"));
        assertEquals("acme", cache.findKnownPhone("+5511900000003").profile2.getProfileKey());

        // what is saved is what a restart restores: profiles with their versions, the phones, the list version
        cache.saveConfiguration();
        String saved = new String(java.nio.file.Files.readAllBytes(
                CompanyProfileManager.getAddressBookFile(manager.application).toPath()), "UTF-8");
        JSONObject phones = new JSONObject(saved).getJSONObject("phones");
        assertEquals(2, phones.length());
        assertEquals("acme", phones.getString("+5511900000002"));
        assertEquals("acme", phones.getString("+5511900000003"));
        CompanyProfileCache restored = new CompanyProfileCache(manager);
        assertTrue(restored.parseProfilesJson(saved, ITypedCallback.NOOP));
        assertEquals(6, restored.version);
        assertEquals(2, restored.getProfile2("acme").getVersion());
        assertEquals("+5511900000002", restored.findKnownPhone("+5511900000002").getPhone());
        assertNull(restored.findKnownPhone("+5511900000001"));
    }

    private static void merge(CompanyProfileCache cache, String response) throws Exception {
        CompanyProfileCache update = new CompanyProfileCache(cache.manager);
        assertTrue(update.applyProfiles(new JSONObject(response)));
        boolean[] done = new boolean[1];
        cache.applyUpdatedProfiles(update, false, false, true, new ITypedCallback<String>() {
            @Override
            public void onSucceed(String result) {
                done[0] = true;
            }
        });
        assertTrue(done[0]);
    }
}
