package org.fenberex.dialmyapp.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import br.com.bellalio.minhaoiempresas.AppTest;

import org.fenberex.dialmyapp.app.InjectingRef;

/** Job 27: the phone number verified by an SMS code. */
public class DmaVerificationBySmsProviderTest extends AppTest {

    private final List<String> events = new ArrayList<>();

    private final DmaVerificationBySmsProvider.AutoVerificationCallback callback = new DmaVerificationBySmsProvider.AutoVerificationCallback() {
        @Override public void onStartWaitingSms() { events.add("waiting"); }
        @Override public void onCodeReceived(String code) { events.add("code " + code); }
        @Override public void onVerified(String token) { events.add("verified"); }
        @Override public void onVerificationError(int errorCode, String errorMsg) { events.add("error " + errorCode); }
    };

    @Test
    public void codeFromTheSmsVerifiesTheNumberAndAWrongCodeIsRefused() {
        String phone = "21976543210";
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        DmaVerificationBySmsProvider provider = DmaVerificationBySmsProvider.getInstance();

        provider.verifyPhoneNumber(app(), phone, callback, false);
        assertTrue(waitFor(() -> events.contains("waiting")));

        // Input check: a wrong code is refused by the server and the number stays unverified.
        provider.confirmOtpCode("0000");
        assertTrue(waitFor(() -> events.contains("error " + DmaVerificationBySmsProvider.ERROR_CONFIRM_OTP_INCORRECT)));
        assertEquals("", DmaVerificationBySmsProvider.getVerifiedNumber(app()));

        // Play services hands over the SMS it read; the code is taken from it and confirmed.
        deliverSms(dmaServer.lastSms(phone));
        assertTrue(waitFor(() -> events.contains("code " + code(phone))));
        provider.confirmOtpCode(code(phone));
        assertTrue(waitFor(() -> events.contains("verified")));
        assertEquals(phone, DmaVerificationBySmsProvider.getVerifiedNumber(app()));
    }

    private static String code(String phone) {
        return dmaServer.lastSms(phone).replaceAll("\\D", "");
    }

    private static void deliverSms(String text) {
        assertNotNull(text);
        Intent retrieved = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(app().getPackageName());
        Bundle extras = new Bundle();
        extras.putParcelable(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS));
        extras.putString(SmsRetriever.EXTRA_SMS_MESSAGE, text);
        retrieved.putExtras(extras);
        app().sendBroadcast(retrieved);
    }
}
