/*
 * Base HTTP client for the chat API, run as an Actor named after the account. Every request asks
 * for JSON, declares an XML body, carries the app key in an Authorization header and uses a
 * JsonResponseParser, and the POST builders also turn off compression. getJson, postJson and
 * putJson return the parsed object from executeSync. postResponse and postRequest return the
 * HttpResponse from tryExecute so callers can read status and headers. withVersion appends the API
 * version to a URL.
 */
package app.chat.visitor;

import app.http.HttpRequest;
import app.http.HttpResponse;
import app.http.JsonResponseParser;

import java.net.URI;

import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.messages.MessageManager;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.Actor;

public class LpProtocolClient extends Actor
{
    public LpProtocolClient(final BaseApplication application, final String accountId, final String host, final String appKey)
    {
        this(application, accountId, host, appKey, "", "", "");
    }

    public LpProtocolClient(final BaseApplication application, final String accountId, final String host, final String appKey, final String scheme, final String domain, final String apiVersion)
    {
        // The actor name joins a fixed prefix with the account id, giving one name per account.
        super(application, "LpProtocol@" + accountId);
        this.accountId = accountId;
        this.host = host;
        this.scheme = "https";
        this.apiVersion = "1";
        this.appKey = appKey;
    }

    public JSONObject getJson(final URI uri)
    {
        return getJson(uri, false);
    }

    public HttpResponse postResponse(final URI uri, final String requestBody)
    {
        return postResponse(uri, requestBody, false);
    }

    public JSONObject postJson(final URI uri, final String requestBody)
    {
        return postJson(uri, requestBody, false);
    }

    /**
     * Builds a GET with JSON parsing and returns the parsed body cast to JSONObject.
     */
    public JSONObject getJson(final URI uri, boolean executeSync)
    {
        final JsonResponseParser parser = new JsonResponseParser();
        final HttpRequest request = HttpResponse.newRequest(HttpRequest.HttpMethod.GET, uri, parser);
        setHeaders(request, executeSync);
        return (JSONObject)request.executeSync();
    }

    /**
     * The override header asks the server to treat this POST as a PUT; the response is returned
     * unparsed.
     */
    public HttpResponse postResponse(final URI uri, final String requestBody, final boolean executeSync)
    {
        final JsonResponseParser parser = new JsonResponseParser();
        final HttpRequest request = HttpResponse.newRequest(HttpRequest.HttpMethod.POST, uri, parser);
        request.addHeader("X-HTTP-Method-Override", "PUT");
        setHeaders(request, executeSync);
        request.setBody(requestBody);
        prepareRequest(request);
        return request.tryExecute();
    }

    public JSONObject postJson(final URI uri, final String requestBody, final boolean executeSync)
    {
        final JsonResponseParser parser = new JsonResponseParser();
        final HttpRequest request = HttpResponse.newRequest(HttpRequest.HttpMethod.POST, uri, parser);
        setHeaders(request, executeSync);
        request.setBody(requestBody);
        prepareRequest(request);
        return (JSONObject)request.executeSync();
    }

    public HttpResponse postRequest(final URI uri, final String requestBody)
    {
        return postRequest(uri, requestBody, false);
    }

    /**
     * Returns the HttpResponse itself, which requestChat reads for the 201 status and the Location
     * header.
     */
    public HttpResponse postRequest(final URI uri, final String requestBody, final boolean executeSync)
    {
        final JsonResponseParser parser = new JsonResponseParser();
        final HttpRequest request = HttpResponse.newRequest(HttpRequest.HttpMethod.POST, uri, parser);
        setHeaders(request, executeSync);
        request.setBody(requestBody);
        prepareRequest(request);
        return request.tryExecute();
    }

    /**
     * Headers come from setJsonHeaders here, and the override header is added after them.
     */
    public JSONObject putJson(final URI uri, final String requestBody)
    {
        final JsonResponseParser parser = new JsonResponseParser();
        final HttpRequest request = HttpResponse.newRequest(HttpRequest.HttpMethod.POST, uri, parser);
        setJsonHeaders(request);
        request.addHeader("X-HTTP-Method-Override", "PUT");
        request.setBody(requestBody);
        prepareRequest(request);
        return (JSONObject)request.executeSync();
    }

    public void setJsonHeaders(HttpRequest request)
    {
        request.addHeader("Accept", "application/json");
        request.addHeader("Content-Type", "application/xml; charset=UTF-8");
        setDefaultHeaders(request);
    }

    public void setHeaders(HttpRequest request, boolean executeSync)
    {
        request.addHeader("Accept", "application/json");
        request.addHeader("Content-Type", "application/xml; charset=UTF-8");
        setAuthorization(request, executeSync);
    }

    public void setDefaultHeaders(HttpRequest request)
    {
        setAuthorization(request, false);
    }

    /**
     * Every header path ends here, adding the app key as the Authorization value.
     */
    public void setAuthorization(HttpRequest request, boolean executeSync)
    {
        request.addHeader("Authorization", "LivePerson appKey=" + appKey);
    }

    public void prepareRequest(HttpRequest request)
    {
        request.disableCompression();
    }

    /**
     * Picks ? or & by whether the URL already has a query: "/chat" gives "/chat?v=1" and
     * "/chat?a=b" gives "/chat?a=b&v=1". A null URL throws.
     */
    public String withVersion(final String url)
    {
        if(!url.contains("?"))
            return url + "?v=" + apiVersion;
        else
            return url + "&v=" + apiVersion;
    }

    public final String accountId;

    public final String appKey;

    public final String host;
    public final String scheme;
    public final String apiVersion;

    public RESTClient restClient;
    /**
     * Receives incoming chat lines from ChatSession.handleEvent.
     */
    public MessageManager messageManager;
}
