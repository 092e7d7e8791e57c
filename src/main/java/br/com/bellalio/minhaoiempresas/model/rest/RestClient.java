/*
 * Builds one Retrofit RestApi shared by the whole process behind a singleton. initRestClient must
 * run once with a Context before getInstance, which otherwise throws IllegalStateException. The
 * constructor fills the shared static HEADERS map, and the request interceptor copies every entry
 * of that map onto each outgoing request, then adds the user token read from preferences. Requests
 * go through CustomOkHttpClient for timeouts and certificate checks, and Gson converts bodies
 * using AnnotationExclusionStrategy.
 */
package br.com.bellalio.minhaoiempresas.model.rest;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.model.rest.httpclient.CustomOkHttpClient;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.gson.AnnotationExclusionStrategy;

import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

public class RestClient {

    /**
     * Public and mutable, so entries any caller puts here later are sent on every following
     * request, and the constructor overwrites any of its own keys that were set before it ran.
     */
    public static Map<String, String> HEADERS = new HashMap<>();

    private static final RequestInterceptor REQUEST_INTERCEPTOR = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {

            for (String key : HEADERS.keySet()) {
                request.addHeader(key, HEADERS.get(key));
            }

            // The token is read on each request rather than when the adapter is built, so a token
            // stored or cleared after init takes effect on the next call. An empty or missing
            // token sends no authorization header.
            String token = PreferencesWrapper.getInstance().getString("USER_TOKEN");
            if (StringUtils.isNotEmpty(token)) {
                request.addHeader("X-MIP-Authorization", "Token " + token);
            }
        }
    };

    private static RestClient sRestClient;

    private final RestApi mRestApi;

    private RestClient(Context context) {
        ////////////// HEADERS
        HEADERS.put("X-MIP-VALIDATE", "1");
        HEADERS.put("X-Mcare-Proxy-Version", "1.0");
        HEADERS.put("X-MIP-CHANNEL", "ANDROID");
        HEADERS.put("X-MIP-Device-Id", "1");
        HEADERS.put("X-MIP-ACCESS-TOKEN", "YOUR_ACCESS_TOKEN");
        HEADERS.put("X-MIP-APP-VERSION", "1.7.9");
        HEADERS.put("X-MIP-APP-VERSION-ID", String.valueOf(17179));

        mRestApi = new RestAdapter.Builder()
                // -Dbackend.url=... points the app at another server, e.g. the stand-in of stubs/backend.
                .setEndpoint(System.getProperty("backend.url", "https://api.example"))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setRequestInterceptor(REQUEST_INTERCEPTOR)
                .setClient(new OkClient(new CustomOkHttpClient(context)))
                .setConverter(new GsonConverter(
                        new GsonBuilder()
                                .setExclusionStrategies(new AnnotationExclusionStrategy())
                                .create()))
                .build()
                .create(RestApi.class);
    }

    /**
     * Only the first call builds the client and later calls are ignored, so the first Context
     * passed is the one used to load the certificate in CustomOkHttpClient.
     */
    public static void initRestClient(Context context) {
        if (sRestClient == null) {
            sRestClient = new RestClient(context);
        }
    }

    public static RestClient getInstance() {
        if (sRestClient == null) {
            throw new IllegalStateException("RestClient wasn't initialized. Call initRestClient(Context context) to initialize this.");
        }

        return sRestClient;
    }

    public RestApi getRestApi() {
        return mRestApi;
    }

}
