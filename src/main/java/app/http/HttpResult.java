/*
 * Read access to an HTTP exchange: the status code, one header value and the underlying
 * connection.
 */
package app.http;

import java.net.HttpURLConnection;

public interface HttpResult {
	int getStatusCode();

	String getHeader(String header);

	HttpURLConnection getConnection();
}
