package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Reverse geocoding over the Google Geocoding web service, for when the platform Geocoder has no
 * backend on the device. The service URL can be changed with the preference dma_geocoding_url;
 * the key is the app's com.google.android.geo.API_KEY meta-data.
 */
public class GoogleAddressResolver {
    public static final String GEOCODING_URL_PREF = "dma_geocoding_url";
    public static final String GEOCODING_URL = "https://maps.googleapis.com/maps/api/geocode/json";
    public static final int TIMEOUT_MS = 15000;

    /**
     * Addresses at the position, best first, in the given language.
     *
     * @throws IOException   when the service cannot be reached or refuses the request
     * @throws JSONException when its answer cannot be read
     */
    public static List<Address> getFromLocationHttp(double lat, double lng, Locale locale, Context context) throws IOException, JSONException {
        final String base = new PreferencesHolder(context).getString(GEOCODING_URL_PREF, GEOCODING_URL);
        final StringBuilder url = new StringBuilder(base)
                .append(base.contains("?") ? "&" : "?")
                .append("latlng=").append(lat).append(',').append(lng)
                .append("&language=").append(URLEncoder.encode(locale.toLanguageTag(), "UTF-8"));
        final String key = getApiKey(context);
        if (key != null) {
            url.append("&key=").append(URLEncoder.encode(key, "UTF-8"));
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        final String body;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("geocoding answered " + connection.getResponseCode());
            }
            final InputStream in = connection.getInputStream();
            body = StreamUtils.getStreamContents(in);
        } finally {
            connection.disconnect();
        }
        if (body == null) {
            throw new IOException("geocoding answer unreadable");
        }
        final JSONObject json = new JSONObject(body);
        final String status = json.optString("status");
        if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
            throw new IOException("geocoding status " + status);
        }
        return parseResults(json.optJSONArray("results"), lat, lng, locale);
    }

    public static List<Address> parseResults(JSONArray results, double lat, double lng, Locale locale) {
        final List<Address> addresses = new ArrayList<Address>();
        if (results == null) {
            return addresses;
        }
        for (int i = 0; i < results.length(); i++) {
            final JSONObject result = results.optJSONObject(i);
            if (result == null) {
                continue;
            }
            final Address address = new Address(locale);
            address.setAddressLine(0, result.optString("formatted_address", null));
            final JSONObject location = result.optJSONObject("geometry") != null
                    ? result.optJSONObject("geometry").optJSONObject("location") : null;
            address.setLatitude(location != null ? location.optDouble("lat", lat) : lat);
            address.setLongitude(location != null ? location.optDouble("lng", lng) : lng);
            final JSONArray components = result.optJSONArray("address_components");
            for (int c = 0; components != null && c < components.length(); c++) {
                final JSONObject component = components.optJSONObject(c);
                if (component == null) {
                    continue;
                }
                final String name = component.optString("long_name", null);
                final JSONArray types = component.optJSONArray("types");
                for (int t = 0; types != null && t < types.length(); t++) {
                    apply(address, types.optString(t), name, component.optString("short_name", null));
                }
            }
            addresses.add(address);
        }
        return addresses;
    }

    public static void apply(Address address, String type, String name, String shortName) {
        if ("route".equals(type)) {
            address.setThoroughfare(name);
        } else if ("street_number".equals(type)) {
            address.setSubThoroughfare(name);
        } else if ("locality".equals(type)) {
            address.setLocality(name);
        } else if ("sublocality".equals(type) || "sublocality_level_1".equals(type)) {
            address.setSubLocality(name);
        } else if ("administrative_area_level_2".equals(type)) {
            address.setSubAdminArea(name);
        } else if ("administrative_area_level_1".equals(type)) {
            address.setAdminArea(name);
        } else if ("country".equals(type)) {
            address.setCountryName(name);
            address.setCountryCode(shortName);
        } else if ("postal_code".equals(type)) {
            address.setPostalCode(name);
        }
    }

    public static String getApiKey(Context context) {
        try {
            final ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString("com.google.android.geo.API_KEY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
