/*
 * Buffers an HTTP reply as soon as it is constructed. The constructor copies the first value of
 * each header, records the status code and reads the whole body into bytes and text through the
 * stream-copy helpers. It then closes the stream and disconnects, so the accessors only serve the
 * buffered copy. newRequest builds an HttpRequest through the REST client of a registered
 * application manager that holds an instance.
 */
package app.http;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.rest.RESTClient;

public class HttpResponse {

	public int statusCode;
	public String text = null;
	public final HttpResult connection;
	public InputStream stream;
	public byte[] bytes;
	/** First value of each response header, by name in any case. */
	public final Map<String, String> headers;

	public HttpResponse(final InputStream instream, final long contentLength, final HttpResult connection) {
		this.stream = instream;
		this.connection = (connection);
		this.headers = headersOf(connection);
		setStatusCode(connection.getStatusCode());
		if (stream != null) {
			try {
				bytes = readBytes(stream);
				// Decodes with the platform default charset, not with any charset from
				// Content-Type.
				text = new String(bytes);
			} catch (IOException e) {
				// A body that cannot be read fails the request (performRequest reports it as a
				// RestException), so a 200 without its body is never taken for success.
				Log.e("DMA", "CommonHttpResponse exception", e);
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				// Disconnects here, so later close calls from HttpRequest run again on a closed
				// stream; close catches their exceptions.
				close();
			}
		}
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getText() {
		return text;
	}

	public boolean isOk() {
		return (statusCode == HttpURLConnection.HTTP_OK);
	}

	public boolean isUnavailable() {
		return (statusCode == HttpURLConnection.HTTP_UNAVAILABLE);
	}

	@Override
	public String toString() {
		return "CommonHttpResponse object. responseCode=" + statusCode + " responseText=" + text + " responseStream=" +
				stream + " HttpResponse=" + connection + " responseArray=" + bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public static byte[] readBytes(final InputStream inputStream) throws IOException {
		// this dynamically extends to take the bytes you read
		final ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

		// write the bytes read to the output stream
		copyStreamToInt(inputStream, byteBuffer);

		// and then we can return your byte array.
		return byteBuffer.toByteArray();
	}

	static public int copyStreamToInt(final InputStream in, final OutputStream out) throws IOException {
		final long count = copyStream(in, out);
		// Counts above Integer.MAX_VALUE come back as -1; readBytes ignores the count.
		if (count > Integer.MAX_VALUE) {
			return -1;
		}
		return (int) count;
	}

	static public long copyStream(final InputStream in, final OutputStream out) throws IOException {
		// Copies in 512-byte reads until read returns -1.
		final byte[] buffer = new byte[512];
		return copyStreamWithBuffer(in, out, buffer);
	}

	static public long copyStreamWithBuffer(final InputStream in, final OutputStream out, final byte[] buffer)
			throws IOException {
		long count = 0;
		int n = 0;
		try {
			while (-1 != (n = in.read(buffer))) {
				out.write(buffer, 0, n);
				count += n;
			}
		}
		catch (EOFException eofe){
			BaseApplication.i("EOFException got");
		}

		return count;
	}

	public void close()
	{
		if(stream != null)
			try { stream.close();  }catch(IOException e){ e.printStackTrace(); }
		try {
			connection.getConnection().disconnect();
		} catch (Throwable e) { e.printStackTrace(); }
	}

	public static Map<String, String> headersOf(HttpResult result) {
		// Case-insensitive keys let content-type and Content-Type find the same entry.
		final Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		final HttpURLConnection conn = result != null ? result.getConnection() : null;
		if (conn != null) {
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				// Skips the status line, which HttpURLConnection lists under a null key, and
				// headers with no values; only the first value of a repeated header is kept.
				if (header.getKey() != null && header.getValue() != null && !header.getValue().isEmpty()) {
					headers.put(header.getKey(), header.getValue().get(0));
				}
			}
		}
		return headers;
	}

	/**
	 * A request through the REST client of the SDK application that is running (there is one per
	 * process).
	 */
	public static <T> HttpRequest<T> newRequest(HttpRequest.HttpMethod method, URI uri, ResponseParser<T> parser) {
		BaseApplication application = null;
		synchronized (InjectingRef.map) {
			// With several managers holding an application, the last one in the map's iteration
			// order wins.
			for (InjectingRef.Manager manager : InjectingRef.map.values()) {
				if (manager.applicationInstance != null) {
					application = manager.applicationInstance;
				}
			}
		}
		if (application == null) {
			throw new IllegalStateException("SDK application not started");
		}
		return application.get(RESTClient.class).newRequest(method, uri, parser);
	}

	public void setStatusCode(int statusCode)
	{
		this.statusCode = statusCode;
	}
}
