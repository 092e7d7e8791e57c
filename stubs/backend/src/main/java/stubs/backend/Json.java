/*
 * Part of the backend stand-in (see BackendStub): JSON, text and date helpers shared by its areas
 * (and, for JSON, by the SDK server stand-in).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.Reader;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.regex.Pattern;

public final class Json {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    private Json() {
    }

    static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }

    public static JsonElement parse(Reader reader) {
        return JsonParser.parseReader(reader);
    }

    /** An object from key/value pairs; null values are left out. */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v == null) continue;
            o.add((String) pairs[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The text at a path of keys, or null. */
    public static String str(JsonObject o, String... path) {
        JsonElement e = o;
        for (String key : path) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(key);
        }
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static JsonObject o(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The array under key, created empty when missing (so state can be added to it). */
    static JsonArray arr(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    static int num(JsonObject o, String key, int otherwise) {
        String s = str(o, key);
        try {
            return s == null ? otherwise : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** A number sent as an id ("12", 12, 12.0); -1 when it is none. */
    static long id(String s) {
        try {
            return s == null ? -1 : (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    static boolean flag(JsonObject o, String key) {
        return "true".equals(str(o, key));
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }

    static String money(double value) {
        return "R$ " + String.format(Locale.forLanguageTag("pt-BR"), "%,.2f", value);
    }

    static long epochMillis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** "MM/yyyy". */
    static String text(YearMonth month) {
        return month == null ? "o período" : String.format("%02d/%d", month.getMonthValue(), month.getYear());
    }

    /** A month written as the app writes it: "M/yyyy", "MM/yyyy" or "yyyyMM"; null when it is none. */
    static YearMonth month(String s) {
        if (s == null) return null;
        try {
            String[] parts = s.trim().split("/");
            if (parts.length == 2) return YearMonth.of(Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
            if (s.trim().length() == 6) return YearMonth.of(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(4)));
        } catch (RuntimeException ignored) {
        }
        return null;
    }
}
