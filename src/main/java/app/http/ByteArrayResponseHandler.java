/*
 * Parser that returns the response's raw body bytes, or null when no body was read.
 */
package app.http;

public class ByteArrayResponseHandler extends ResponseParser<byte[]>
{
	@Override
	public byte[] parse(HttpResponse httpResponse)
	{
		return httpResponse.getBytes();
	}
}
