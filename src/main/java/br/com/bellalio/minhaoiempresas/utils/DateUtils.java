/*
 * Turns dates into display and request strings. Month labels come from a fixed map of Portuguese
 * month names. Numeric parts come from the shared SimpleDateFormat patterns declared below, and
 * each format call uses the device's default time zone.
 */
package br.com.bellalio.minhaoiempresas.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class DateUtils {

    private static final DateFormat FORMAT_DD_MM_YYYY = new SimpleDateFormat("dd/MM/yyyy");
    private static final DateFormat FORMAT_MM_YY = new SimpleDateFormat("MM/yyyy");
    private static final DateFormat FORMAT_MMM_YY = new SimpleDateFormat("MMM/yyyy");
    private static final DateFormat FORMAT_MONTH = new SimpleDateFormat("MMMM");
    private static final DateFormat FORMAT_YEAR = new SimpleDateFormat("yyyy");
    private static final DateFormat FORMAT_TIME = new SimpleDateFormat("HH:mm:ss");
    /**
     * Keys are zero-based month indexes, as returned by Calendar.MONTH and Date.getMonth, so 0 is
     * January and 11 is December.
     */
    private static Map<Integer, String> ptbrFullMonths = ptbrFullMonths();

    private static Map<Integer, String> ptbrFullMonths() {
        Map<Integer, String> result = new HashMap<>();
        result.put(0, "Janeiro");
        result.put(1, "Fevereiro");
        result.put(2, "Março");
        result.put(3, "Abril");
        result.put(4, "Maio");
        result.put(5, "Junho");
        result.put(6, "Julho");
        result.put(7, "Agosto");
        result.put(8, "Setembro");
        result.put(9, "Outubro");
        result.put(10, "Novembro");
        result.put(11, "Dezembro");
        return result;
    }

    public static String format(Date date) {
        // Takes the first three letters of the month name plus the year. For example, a date in
        // March 2021 becomes "Mar/2021".
        return ptbrFullMonths.get(date.getMonth()).substring(0, 3) + "/" + FORMAT_YEAR.format(date);
    }

    public static String detailedFormat(Calendar date) {
        // Uses the full month name. For example, a Calendar set in October 2020 gives "Outubro de
        // 2020".
        return ptbrFullMonths.get(date.get(Calendar.MONTH)) + " de " + FORMAT_YEAR.format(date.getTime());
    }

    public static String debitQueryRequestFormat(Calendar date) {
        // Gives a two-digit month and a four-digit year, so March 2021 becomes "03/2021".
        return FORMAT_MM_YY.format(date.getTime());
    }

    public static String format(long date) {
        // Reads the argument as milliseconds since the epoch and renders it as day/month/year,
        // such as "05/03/2021".
        return FORMAT_DD_MM_YYYY.format(new Date(date));
    }

    public static String formatTime(Date date) {
        return FORMAT_TIME.format(date);
    }

}
