package call.intercept;

import android.text.TextUtils;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.phone.PhoneManager;
import org.fenberex.dialmyapp.util.ReferrerHelper;

/**
 * What the SDK knows of the user's own phone, as the "me" object of the user data and of the
 * profile pages: the numbers that may be the user's and the verified ones. Signed settings also
 * carry the signature the server gave with the number verified by SMS.
 */
public class JsonSettings {
    public final PhoneManager phoneManager;

    public JsonSettings(PhoneManager phoneManager) {
        this.phoneManager = phoneManager;
    }

    /**
     * Numbers that may be the user's, most trusted first: verified by SMS, verified through a
     * profile page, detected from the SIM or line, given by the install referrer. Each in the
     * international form, without repeats.
     */
    public Set<String> getGuessNumbers() {
        final Set<String> numbers = new LinkedHashSet<String>();
        add(numbers, phoneManager.getVerifiedSmsNumber());
        add(numbers, phoneManager.phonePreferences.getString(PhoneManager.VERIFIED_URL_NUMBER, ""));
        try {
            add(numbers, phoneManager.getDetectedPhoneNumber());
        } catch (RuntimeException e) {
            phoneManager.w("detected number not available: " + e);
        }
        add(numbers, phoneManager.application.getPreferences().getString(ReferrerHelper.REFERRER_PHONE_NUMBER, ""));
        return numbers;
    }

    public void add(Set<String> numbers, String number) {
        if (TextUtils.isEmpty(number)) {
            return;
        }
        final String country = phoneManager.phoneUtils != null ? phoneManager.phoneUtils.getSimCountryIso() : null;
        numbers.add(number.startsWith("+") ? number : PhoneNumberNormalizer.normalize(number, country, phoneManager.application));
    }

    public JSONObject toJson(boolean signed) {
        final JSONObject json = new JSONObject();
        try {
            final Set<String> guesses = getGuessNumbers();
            json.put("phone", guesses.isEmpty() ? "" : guesses.iterator().next());
            json.put("guessNumbers", new JSONArray(guesses));
            json.put("country", phoneManager.phoneUtils != null ? phoneManager.phoneUtils.getSimCountryIso() : "");
            final String smsNumber = phoneManager.getVerifiedSmsNumber();
            if (!TextUtils.isEmpty(smsNumber)) {
                json.put("verifiedSmsNumber", smsNumber);
                if (signed) {
                    json.put("signature", phoneManager.phonePreferences.getString(PhoneManager.VERIFIED_SMS_SIGNATURE, ""));
                    json.put("signer", phoneManager.phonePreferences.getString(PhoneManager.VERIFIED_SMS_SIGNER, ""));
                }
            }
            final String urlNumber = phoneManager.phonePreferences.getString(PhoneManager.VERIFIED_URL_NUMBER, "");
            if (!TextUtils.isEmpty(urlNumber)) {
                json.put("verifiedUrlNumber", urlNumber);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }
}
