package org.fenberex.dialmyapp.rest;

import android.content.Context;
import android.os.Build;

import java.net.URI;

import app.http.HttpRequest;
import app.http.ResponseParser;

import org.fenberex.dialmyapp.api.IConfiguration;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.DiscoveryManager;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.util.Injectable;

/**
 * Builds the HttpRequests of the SDK. A path ("/phone.client") goes to the API server, whose host
 * comes from RestClientConfiguration and whose scheme from the preference dma_api_server_scheme
 * (https by default); a full URL is used as it is. HttpRequest does the HTTP work and calls back
 * here for the executor, the user agent, the package and error reports.
 */
public class RESTClient implements Injectable {
    public static final String API_SERVER_SCHEME = "dma_api_server_scheme";

    public final BaseApplication application;

    public RESTClient(Context context) {
        application = InjectingRef.getApplicationInstance(context);
    }

    @Override
    public String getName() {
        return "RESTClient";
    }

    @Override
    public void destroy() {
    }

    public String getApiBaseUrl() {
        return application.getPreferences().getString(API_SERVER_SCHEME, "https") + "://"
                + RestClientConfiguration.getAPIServerHost(application);
    }

    public URI resolve(String pathOrUrl) {
        if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            return URI.create(pathOrUrl);
        }
        return URI.create(getApiBaseUrl() + (pathOrUrl.startsWith("/") ? "" : "/") + pathOrUrl);
    }

    public <T> HttpRequest<T> createRequest(HttpRequest.HttpMethod method, String pathOrUrl, ResponseParser<T> parser) {
        return createRequest(method, pathOrUrl, parser, false);
    }

    /**
     * @param throwOnUnavailable when set, a 503 answer makes executeSync throw instead of
     *                           returning null
     */
    public <T> HttpRequest<T> createRequest(HttpRequest.HttpMethod method, String pathOrUrl, ResponseParser<T> parser, boolean throwOnUnavailable) {
        return new HttpRequest<T>(method, resolve(pathOrUrl), parser, this, throwOnUnavailable);
    }

    public <T> HttpRequest<T> createRequestForUri(HttpRequest.HttpMethod method, URI uri, ResponseParser<T> parser) {
        return new HttpRequest<T>(method, uri, parser, this);
    }

    public <T> HttpRequest<T> newRequest(HttpRequest.HttpMethod method, String url, ResponseParser<T> parser) {
        return createRequest(method, url, parser);
    }

    public <T> HttpRequest<T> newRequest(HttpRequest.HttpMethod method, URI uri, ResponseParser<T> parser) {
        return createRequestForUri(method, uri, parser);
    }

    /**
     * GETs the url on the calling thread; null when the request fails.
     */
    public <T> T downloadUrl(String url, ResponseParser<T> parser) {
        return createRequest(HttpRequest.HttpMethod.GET, url, parser).executeSync();
    }

    public void execute(Runnable task) {
        application.execute(task);
    }

    public String getMyPackage() {
        return application.getPackageName();
    }

    public String getUserAgent() {
        final IConfiguration configuration = application.getConfiguration();
        final String prefix = configuration == null ? "" : configuration.getUserAgentStringPrefix(application) + " ";
        return prefix + "DMA/" + application.get(DiscoveryManager.class).getVersionName()
                + " (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    public void reportError(String message) {
        BaseApplication.e("REST error: " + message);
    }

    public void reportError(String message, Exception e) {
        BaseApplication.e("REST error: " + message, e);
    }
}
