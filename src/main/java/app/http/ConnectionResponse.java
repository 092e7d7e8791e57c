/*
 * Snapshots an HttpURLConnection's headers and status code at construction and serves them through
 * HttpResult. Reading them makes the request complete. On IOException the stack trace is printed
 * and the status code stays 0.
 */
package app.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class ConnectionResponse implements HttpResult {

    public Map<String, List<String>> headers = null;

    public HttpURLConnection connection;

    public int statusCode = 0;

    public ConnectionResponse(HttpURLConnection connection) {
        this.connection = connection;
        headers = connection.getHeaderFields();
        try {
            statusCode = connection.getResponseCode();
            connection.getResponseMessage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHeader(String headerName) {

        //A response can have more than one header field associated with
        //a given name

        List<String> values = headers.get(headerName);

        // When a header has several values, only the first is returned. The result is null when
        // the header is absent or has no values.
        if (values != null && values.size() > 0) {
            return values.get(0);
        }

        return null;
    }

    @Override
    public HttpURLConnection getConnection() {
        return this.connection;
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }
}
