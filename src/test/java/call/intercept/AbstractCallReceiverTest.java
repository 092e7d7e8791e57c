package call.intercept;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import br.com.bellalio.minhaoiempresas.AppTest;

import company.profiles.LocalBloomFilter;
import company.profiles.MembershipFilter;

import org.fenberex.callmyapp.hash.BloomFilter;
import org.fenberex.dialmyapp.activities.OutgoingCallActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.company.BloomerManager;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.services.StartActivityService;

/** The rules AbstractCallReceiver applies to a dialed number before it opens a company's page. */
public class AbstractCallReceiverTest extends AppTest {

    private static final String KNOWN = "(11) 4004-0001";

    /** Repeated calls, blocked numbers, roaming and the phone filter (with its retry without the DDD). */
    @Test
    public void callsAreLetThroughByTheLimitTheBlockListRoamingAndTheFilter() {
        TelephonyManager telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("br");
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        BaseApplication sdk = InjectingRef.getApplicationInstance(app());
        idle(1000);

        // the same number: three calls within 5 minutes are intercepted, the fourth goes through, then it starts over
        AbstractCallReceiver.resetSameCallCounter(sdk);
        for (int call = 1; call <= 5; call++) {
            assertEquals("call " + call, call != 4, intercepted(KNOWN));
        }

        // a number on the server's block list
        AbstractCallReceiver.resetSameCallCounter(sdk);
        sdk.getSharedPreferences("UserDataManager", 0).edit()
                .putString("blockedPhoneNumber", "{\"phones\":[\"+551140040001\"]}").commit();
        assertFalse(intercepted(KNOWN));
        assertTrue(intercepted("(11) 4004-0002"));
        sdk.getSharedPreferences("UserDataManager", 0).edit().remove("blockedPhoneNumber").commit();

        // roaming
        shadowOf(telephony).setIsNetworkRoaming(true);
        assertFalse(intercepted("(11) 4004-0002"));
        shadowOf(telephony).setIsNetworkRoaming(false);
        // two SIMs: the one of the phone's operator is roaming
        SubscriptionManager subscriptions = app().getSystemService(SubscriptionManager.class);
        List<SubscriptionInfo> sims = subscriptions.getActiveSubscriptionInfoList();
        shadowOf(telephony).setSimOperatorName("Operadora");
        shadowOf(subscriptions).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(1).setCarrierName("Operadora").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setCarrierName("Outra").buildSubscriptionInfo());
        shadowOf(subscriptions).setNetworkRoamingStatus(1, true);
        assertFalse(intercepted("(11) 4004-0002"));
        shadowOf(subscriptions).setActiveSubscriptionInfoList(sims);

        // a loaded filter that lists only a number without its DDD (the server's lists none in that
        // form): the known number is let through, and a number listed without its DDD is looked up in that form
        BloomerManager bloomer = sdk.get(CompanyProfileManager.class).bloomerManager;
        MembershipFilter served = bloomer.filter;
        BloomFilter<String> listed = BloomFilter.create(100, 0.001);
        listed.put("+5530030001");
        bloomer.filter = new LocalBloomFilter(listed);
        AbstractCallReceiver.resetSameCallCounter(sdk);
        assertFalse(intercepted("(11) 4004-0002"));
        dial("(11) 3003-0001");
        Intent[] service = new Intent[1];
        assertTrue(waitFor(() -> (service[0] = startedService(StartActivityService.class)) != null));
        assertTrue(service[0].getStringExtra("activityIntentString").contains("phoneNumber=%2B5530030001"));
        bloomer.filter = served;
    }

    /** The forms a dialed number is brought to (PhoneNumberNormalizer's documented cases). */
    @Test
    public void numbersAreNormalizedWithTheSimCountry() {
        assertEquals("+551140040001", PhoneNumberNormalizer.normalize("(11) 4004-0001", "br"));
        assertEquals("+551140040001", PhoneNumberNormalizer.normalize("011 4004 0001", "BR"));
        assertEquals("+551140040001", PhoneNumberNormalizer.normalize("0 15 11 4004-0001", "BR"));
        assertEquals("+12125551234", PhoneNumberNormalizer.normalize("00 15 1 212 555 1234", "BR"));
        assertEquals("+551140040001,123;4", PhoneNumberNormalizer.normalize("(11) 4004-0001,123;4", "BR"));
        assertEquals("+5540040001", PhoneNumberNormalizer.normalize("(11) 4004-0001", "BR", null, false));
        assertEquals("+14155550100", PhoneNumberNormalizer.normalize("+1 415 555 0100", "BR", null, false));
        assertEquals("12", PhoneNumberNormalizer.normalize("1-2", "BR"));
    }

    /** Dials the number; true when the company's page opens. */
    private static boolean intercepted(String number) {
        dial(number);
        long end = System.currentTimeMillis() + 2500;
        while (System.currentTimeMillis() < end) {
            idle(100);
            Intent started = shadowOf(app()).getNextStartedActivity();
            if (started != null && OutgoingCallActivity.class.getName().equals(started.getComponent().getClassName())) {
                while (shadowOf(app()).getNextStartedActivity() != null) {
                    // nothing else
                }
                return true;
            }
        }
        return false;
    }

    private static Intent startedService(Class<?> type) {
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            if (service.getComponent() != null && type.getName().equals(service.getComponent().getClassName())) {
                return service;
            }
        }
        return null;
    }

    private static void dial(String number) {
        app().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null);
    }
}
