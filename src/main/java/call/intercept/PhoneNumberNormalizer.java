package call.intercept;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Brings a dialed number to the international form the profiles list (E.164, "+551140040001"),
 * using the country of the SIM for numbers dialed without one: "(11) 4004-0001", "011 4004 0001"
 * and "0 15 11 4004-0001" (with a carrier code) all give "+551140040001" on a Brazilian SIM, and
 * "00 15 1 212 555 1234" gives "+12125551234". Pauses and extensions after a ',' or ';' are kept.
 * A number the numbering plan does not know is only stripped of its separators.
 */
public class PhoneNumberNormalizer {
    public static final String BRAZIL = "BR";
    public static final String BRAZIL_PREFIX = "+55";

    public static String normalize(String phone, String countryIso) {
        return normalize(phone, countryIso, null, true);
    }

    public static String normalize(String phone, String countryIso, Context context) {
        return normalize(phone, countryIso, context, true);
    }

    /**
     * @param countryIso ISO country of the SIM ("BR"); when empty, the SIM's or network's country
     *                   is read through context
     * @param withDdd    false drops the two-digit area code (DDD) of a Brazilian number, so
     *                   "+551140040001" gives "+5540040001", the form of numbers that are the same
     *                   in every area (4004, 3003 and the like)
     */
    public static String normalize(String phone, String countryIso, Context context, boolean withDdd) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        int cut = -1;
        for (int i = 0; i < phone.length(); i++) {
            final char c = phone.charAt(i);
            if (c == ',' || c == ';') {
                cut = i;
                break;
            }
        }
        final String number = cut >= 0 ? phone.substring(0, cut) : phone;
        final String suffix = cut >= 0 ? phone.substring(cut) : "";

        final String iso = country(countryIso, context);
        String result = null;
        if (!TextUtils.isEmpty(iso)) {
            try {
                result = PhoneNumberUtils.formatNumberToE164(number, iso);
            } catch (RuntimeException ignored) {
            }
        }
        if (result == null) {
            result = clean(number);
        }
        if (!withDdd) {
            result = withoutDdd(result);
        }
        return result + suffix;
    }

    /**
     * Digits only, with a leading '+' kept and an international "00" turned into '+'.
     */
    public static String clean(String number) {
        final StringBuilder digits = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            final char c = number.charAt(i);
            if (Character.isDigit(c) || (c == '+' && digits.length() == 0)) {
                digits.append(c);
            }
        }
        if (digits.length() > 2 && digits.charAt(0) == '0' && digits.charAt(1) == '0') {
            return "+" + digits.substring(2);
        }
        return digits.toString();
    }

    /**
     * "+55" followed by a DDD and an 8 or 9 digit number loses the DDD; anything else is returned
     * as it is.
     */
    public static String withoutDdd(String number) {
        if (number == null || !number.startsWith(BRAZIL_PREFIX)) {
            return number;
        }
        final String national = number.substring(BRAZIL_PREFIX.length());
        if (national.length() == 10 || national.length() == 11) {
            return BRAZIL_PREFIX + national.substring(2);
        }
        return number;
    }

    public static String country(String countryIso, Context context) {
        String iso = countryIso;
        if (TextUtils.isEmpty(iso) && context != null) {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                iso = tm.getSimCountryIso();
                if (TextUtils.isEmpty(iso)) {
                    iso = tm.getNetworkCountryIso();
                }
            }
        }
        return iso == null ? null : iso.toUpperCase(Locale.US);
    }
}
