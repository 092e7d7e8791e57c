/*
 * Exposes a response body as an in-memory stream. A null body becomes an empty stream, so the
 * result is never null.
 */
package app.http;

import java.io.ByteArrayInputStream;

public class ByteStreamParser extends ResponseParser<ByteArrayInputStream> {

	@Override
	public ByteArrayInputStream parse(HttpResponse request) {
		byte[] bytes = request.getBytes();
		return new ByteArrayInputStream(bytes != null ? bytes : new byte[0]);
	}

}
