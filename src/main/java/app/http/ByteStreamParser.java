package app.http;

import java.io.ByteArrayInputStream;

public class ByteStreamParser extends ResponseParser<ByteArrayInputStream> {

	/**
	 * Wraps the whole response byte array in memory rather than reading from the connection.
	 */
	@Override
	public ByteArrayInputStream parse(HttpResponse request) {
		return new ByteArrayInputStream(request.getBytes());
	}

}
