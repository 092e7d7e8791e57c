/*
 * Converts between raw and masked text. Unmasking delegates to StringUtils.normalize. Masking
 * walks the pattern: each '#' takes the next input character, each '$' becomes a space, and any
 * other character is copied as written.
 */
package br.com.bellalio.minhaoiempresas.utils;

public class MaskUtils {

    public static String unmask(String value) {
        return StringUtils.normalize(value);
    }

    public static String mask(String mascara, String text){
        char s[] = mascara.toCharArray();

        String result = "";
        int text_i = 0;

        for (char s1 : s) {
            if (s1 == '#') {
                try {
                    // Once the text runs out, charAt throws and the result built so far is
                    // returned. For example, "#####-###" with "12345" gives "12345-", and input
                    // beyond the mask is ignored.
                    result += text.charAt(text_i);
                    text_i++;
                } catch (Exception e) {
                    return result;
                }
            } else if (s1 == '$') {
                result += " ";
            } else {
                result += s1;
            }
        }
        return result;
    }

}
