/*
 * Ignores the response body and always returns an empty string.
 */
package app.http;

public class EmptyBodyParser extends ResponseParser<String> {
	@Override
	public String parse(HttpResponse response) {
		return "";
	}
}
