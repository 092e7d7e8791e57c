package br.com.bellalio.minhaoiempresas.utils;

import android.util.Patterns;

/**
 * String helpers: emptiness checks, digits-only normalization and the CEP / msisdn formats.
 */
public class StringUtils {

    private static final String CEP_MASK = "#####-###";
    private static final String COUNTRY_CODE = "55";

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    /**
     * Keeps only the digits, e.g. "(21) 98765-4321" gives "21987654321". Null stays null.
     */
    public static String normalize(String value) {
        if (value == null) {
            return null;
        }
        return value.replaceAll("[^0-9]", "");
    }

    /**
     * "12345678" or "12345-678" gives "12345-678". Null or empty gives "".
     */
    public static String formatCep(String cep) {
        String digits = normalize(cep);
        if (isEmpty(digits)) {
            return "";
        }
        return MaskUtils.mask(CEP_MASK, digits);
    }

    /**
     * The number as the services take it: digits only, area code first, without the country
     * code, e.g. "+55 (21) 98765-4321" gives "21987654321". Null stays null.
     */
    public static String formatMsisdn(String msisdn) {
        String digits = normalize(msisdn);
        if (digits != null && digits.length() > 11 && digits.startsWith(COUNTRY_CODE)) {
            digits = digits.substring(COUNTRY_CODE.length());
        }
        return digits;
    }

    public static boolean isValidEmail(String email) {
        return isNotEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Joins the values with the separator, e.g. ["1", "2"] and ", " give "1, 2". Null gives "".
     */
    public static String join(Object[] values, String separator) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(values[i]);
            }
        }
        return builder.toString();
    }
}
