/*
 * Builds and runs one HTTP request over HttpURLConnection and turns the reply into a typed result
 * through a ResponseParser. Callers fill in params, headers or a body, then pick a mode:
 * executeSync parses on the calling thread, executeInBackground and executeInBackgroundForResult
 * queue the work on the client's executor, and tryExecute returns the raw response. Every mode
 * goes through performRequest and openConnection, which builds the final URL. createConnection
 * then adds the timeout, headers and an optional client certificate, and any POST body is written
 * last. In the background path, non-OK replies can be retried through a Handler with randomized
 * backoff.
 */
package app.http;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.api.RestClientConfiguration;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.PhoneNumberDetectionManager;
import org.fenberex.dialmyapp.rest.RESTClient;
import org.fenberex.dialmyapp.util.ITypedCallback;
import app.config.AppDefaults;

/**
 * A class for performing REST Requests HttpUrlConnection
 */
public class HttpRequest<T>
{
	/**
	 * Base delay for each retry number. With retryCount starting at 0, index 0 is skipped because
	 * retryOrFail increments before the lookup, and retry numbers past the end reuse the last
	 * 64000 ms entry.
	 */
	public static final int[] RETRY_DELAYS_MS = {0, 1000, 2000, 4000, 8000, 16000, 32000, 64000};
	public static final int RETRY_DELAY_COUNT = RETRY_DELAYS_MS.length;
	public final RESTClient client;
	public final URI uri;
	public final HttpMethod method;
	public String body;
	public ResponseParser<T> responseParser;
	/**
	 * Kept in insertion order. openConnection appends them to the URL for GET and DELETE, and
	 * sends them as the form body for a POST that has no body.
	 */
	public List<NameValuePair> params = new ArrayList<NameValuePair>();
	/**
	 * Callback implemented by the framework caller to receive the deserialized object
	 */
	public ITypedCallback<T> callback;
	/**
	 * Created lazily by addHeader or applyHeaders. applyHeaders may add an encrypted extra entry
	 * before copying every entry onto the connection.
	 */
	public Map<String, String> headers;
	/**
	 * Number of tries
	 */
	public int retryCount;
	/**
	 * Handler that receives the retry messages
	 */
	public Handler handler;
	/**
	 * Number of retries
	 */
	public int maxRetries;
	/**
	 * When set, executeSync throws ResponseException on a 503 instead of returning null.
	 */
	public boolean throwOnUnavailable;
	/**
	 * Set by disableCompression; keeps JSON bodies of 256 bytes or more from being gzipped.
	 */
	public boolean compressionDisabled;

	public HttpRequest(HttpMethod method, URI uri, ResponseParser<T> responseParser, RESTClient restClientService)
	{
		this(method, uri, responseParser, null, restClientService);
	}

	public HttpRequest(HttpMethod method, URI uri, ResponseParser<T> responseParser, RESTClient restClientService, boolean throwOnUnavailable)
	{
		this(method, uri, responseParser, null, restClientService, throwOnUnavailable);
	}

	public HttpRequest(HttpMethod method, URI uri, ResponseParser<T> responseParser, Map<String, String> headers, RESTClient restClientService)
	{
		this(method, uri, responseParser, headers, restClientService, false);
	}

	/**
	 * maxRetries stays 0 until setMaxRetries is called, so without that call the first background
	 * failure is reported at once.
	 */
	public HttpRequest(HttpMethod method, URI uri, ResponseParser<T> responseParser, Map<String, String> headers, RESTClient restClientService, boolean throwOnUnavailable)
	{
		this.method = method;
		this.uri = uri;
		this.responseParser = responseParser;
		this.headers = headers;
		this.client = restClientService;
		this.retryCount = 0;
		this.throwOnUnavailable = throwOnUnavailable;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	/**
	 * Encodes each pair with URLEncoder as name=value and joins the pairs with '&'. For example,
	 * (q, "a b") and (n, "1") give q=a+b&n=1, and an empty list gives an empty string.
	 */
	public String buildQueryString()
	{
		StringBuilder sb = new StringBuilder();
		String enc = "UTF-8";
		for(int i = 0; i < params.size(); i++)
		{
			if(i != 0)
				sb.append("&");

			NameValuePair param = params.get(i);
			try
			{
				sb.append(URLEncoder.encode(param.getName(), enc));
				sb.append("=");
				sb.append(URLEncoder.encode(param.getValue(), enc));
			}
			catch(UnsupportedEncodingException e)
			{
				// Falls back to the platform-default encoder; Java requires UTF-8 support, so this
				// branch is not expected to run.
				sb.append(URLEncoder.encode(param.getName()));
				sb.append("=");
				sb.append(URLEncoder.encode(param.getValue()));
			}
		}
		return sb.toString();
	}

	/**
	 * Perform a REST request and return the raw response, or null on failure
	 */
	public HttpResponse tryExecute()
	{
		try
		{
			return performRequest();
		}
		catch(Exception e)
		{
			if(isExternalHost())
				client.reportError(getUri() + " e=" + e.getMessage(), e);

			// A null result means building, sending or reading the request threw. HTTP error
			// statuses still come back as a response, with the body already buffered.
			return null;
		}
	}

	/**
	 * Creates a request task and places in on the executor service work queue.
	 * This operation will NOT block.
	 */
	public void executeInBackground()
	{
		client.execute(new Runnable() {
			@Override
			public void run()
			{
				fetchAndDeliver();
			}
		});
	}

	/**
	 * Performs the request on the calling thread and parses the response.
	 * Returns null when the request fails or the response is not OK.
	 */
	public T executeSync()
	{
		HttpResponse response = null;
		try
		{
			response = performRequest();
			T responseBody;
			// Only status 200 counts as success; other 2xx codes such as 204 yield null.
			if(response.isOk())
				responseBody = responseParser.parse(response);
			else
			{
				// A 503 with throwOnUnavailable becomes a ResponseException, which the catch below
				// logs, reports and rethrows to the caller.
				if(response.isUnavailable() && this.throwOnUnavailable)
				{
					BaseApplication.i("Error while processing : " + getUri());
					throw new ResponseException("Error while processing : " + getUri());
				}
				responseBody = null;
			}

			// Status is checked after parsing: codes of 400 and above are reported for external
			// hosts, e.g. a 404.
			if(response.getStatusCode() >= 400)
			{
				BaseApplication.i(getUri() + " responseCode=" + response.getStatusCode());
				if(isExternalHost())
					client.reportError(getUri() + " responseCode=" + response.getStatusCode());
			}
			else if(response.getStatusCode() > 300)
			{
				BaseApplication.i(getUri() + " responseCode=" + response.getStatusCode());
				if(isExternalHost() && client.application.getPreferences().getBoolean("DMA_SHOULD_REPORT_REDIRECTS", false))
					client.reportError(getUri() + " responseCode=" + response.getStatusCode());
			}

			if(response == null)
				return null;
			return responseBody;
		}
		catch(ResponseException e)
		{
			BaseApplication.i(getUri() + " e=" + e.getMessage(), e);
			if(isExternalHost())
				client.reportError(getUri() + " e=" + e.getMessage(), e);

			throw e;
		}
		catch(Exception e)
		{
			BaseApplication.i(getUri() + " e=" + e.getMessage(), e);
			if(isExternalHost())
				client.reportError(getUri() + " e=" + e.getMessage(), e);

			return null;
		}
		finally
		{
			// Runs on every path, including a rethrown ResponseException.
			if(response != null)
				response.close();
		}
	}

	/**
	 * Creates a request task and places in on the executor service work queue.
	 * This operation will NOT block.
	 */
	public void executeInBackgroundForResult()
	{
		// The callback gets onSucceed with null whenever executeSync fails or sees a non-200
		// reply. onError is not called on this path, and a ResponseException escapes the Runnable.
		client.execute(new Runnable() {
			@Override
			public void run()
			{
				// The return value of executeSync is passed to callback.
				deliverSuccess(executeSync());
			}
		});
	}

	/**
	 * Perform a REST request and send the response to a callback
	 */
	public final void fetchAndDeliver()
	{
		HttpResponse response = null;
		try
		{
			response = performRequest();
			// Text is read before the status check so a non-OK reply can pass its body to
			// retryOrFail as the error message. It is null for error statuses, since no body
			// stream was read for them.
			String text = response.getText();
			if(response.isOk())
			{
				T responseBody = responseParser.parse(response);
				deliverSuccess(responseBody);
			}
			else
				retryOrFail(text);
		}
		catch(RestException e)
		{
			if(isExternalHost())
				client.reportError(getUri() + " e=" + e.getMessage(), e);

			// Every failure path here reports error code 1 with the exception's message.
			notifyError(1, e.getMessage());
		}
		catch(JSONException je)
		{
			// Parse errors and null responses are reported and passed to the callback as errors.
			if(isExternalHost())
				client.reportError(getUri() + " e=" + je.getMessage(), je);

			notifyError(1, je.getMessage());
		}
		catch(NullPointerException npe)
		{
			if(isExternalHost())
				client.reportError(getUri() + " e=" + npe.getMessage(), npe);

			notifyError(1, npe.getMessage());
		}
		finally
		{
			if(response != null)
				response.close();
		}
	}

	public final HttpURLConnection openConnection() throws IOException
	{
		String queryParams = buildQueryString();

		URL finalUrl;
		String finalUri;
		HttpURLConnection conn;
		Objects.toString(uri);
		if(method != HttpMethod.POST)
		{
			String concatenator = TextUtils.isEmpty(this.uri.getQuery()) ? "?" : "&";
			finalUri = uri + (params.isEmpty() ? "" : concatenator + queryParams);
		}
		else
		{
			String concatenator = TextUtils.isEmpty(this.uri.getQuery()) ? "?" : "&";
			// POST keeps params out of the URL and instead appends android= plus the app's package
			// name, using ? or & as above.
			finalUri = uri + concatenator + "android=" + client.application.getPackageName();
		}

		finalUrl = new URL(finalUri);
		BaseApplication.i("finalUri=" + finalUri);
		// createConnection applies the additional headers before the method-specific settings
		// below, so those later settings replace a same-named additional header.
		conn = createConnection(finalUrl);
		conn.setUseCaches(false);

		// Set method
		switch(method)
		{
		case GET:
			conn.setRequestMethod("GET");

			// Accept is only set when nothing earlier supplied one, so an Accept entry in headers
			// takes precedence.
			if(conn.getRequestProperty("Accept") == null)
			{
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestProperty("Accept", "*/*");
			}
			break;
		case DELETE:
			conn.setRequestMethod("DELETE");
			break;
		case POST:
			conn.setRequestMethod("POST");
			if(conn.getRequestProperty("Accept") == null)
			{
				conn.setRequestProperty("Accept", "application/json");
				conn.setRequestProperty("Accept", "*/*");
			}
			// With no body, the encoded params become a form body whose Content-Length is their
			// UTF-8 byte count; e.g. q=a+b gives 5.
			if(body == null)
			{
				conn.setDoOutput(true);
				byte[] queryParamsBytes = queryParams.getBytes(Charset.forName("UTF-8"));

				int postDataLength = queryParamsBytes.length;
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("charset", "utf-8");
				conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));

				// getOutputStream opens the connection, so every request property must be set
				// before this call.
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.write(queryParamsBytes);
				wr.flush();
			}
			else
			{
				conn.setDoOutput(true);
				// A chunk length of -1 selects the default chunk size, so the JSON body needs no
				// Content-Length.
				conn.setChunkedStreamingMode(-1);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

				byte raw[];
				try
				{
					raw = body.getBytes("UTF-8");
				}
				catch(UnsupportedEncodingException _e)
				{
					raw = body.getBytes();
				}
				// Bodies under 256 bytes, or any body when compression is disabled, go out as raw
				// UTF-8. For example, a 100-byte JSON body is sent plain and a 2000-byte one is
				// gzipped.
				if(raw.length < 256 || compressionDisabled)
				{
					OutputStream os = conn.getOutputStream();
					os.write(raw);
					os.flush();
				}
				else
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try
					{
						OutputStream os = new GZIPOutputStream(baos);
						os.write(raw);
						// Closing the gzip stream writes its trailer into baos, so the compressed
						// bytes are only complete after this call.
						os.close();

						raw = baos.toByteArray();

						// Set before getOutputStream, since headers cannot change once the
						// connection is open.
						conn.setRequestProperty("Content-Encoding", "gzip");

						os = conn.getOutputStream();
						os.write(raw);
						os.flush();
					}
					catch(IOException e1)
					{
						e1.printStackTrace();
						throw e1;
					}
				}
			}
			break;
		default:
			throw new IllegalArgumentException("Unsupported method " + method.toString());
		}

		return conn;
	}

	/**
	 * Add an additional header for the REST request
	 */
	public void addHeader(String key, String value)
	{
		// Creates the map on first use; a repeated key replaces its earlier value.
		if(headers == null)
			headers = new HashMap<String, String>();
		headers.put(key, value);
	}

	public final void applyHeaders(HttpURLConnection conn)
	{
		if(headers == null)
			headers = new HashMap<String, String>();
		// The cn header carries the client's package on every request.
		conn.setRequestProperty("cn", client.getMyPackage());

		// The encrypted extra header is added only when this preference (default from AppDefaults)
		// is on and the request targets the configured API server host. Any failure while building
		// it is logged, and the request goes on without it.
		boolean send_dma_extra = client.application.getPreferences().getBoolean("SEND_DMA_EXTRA_IN_REQUEST", AppDefaults.SEND_DMA_EXTRA_DEFAULT);
		if(send_dma_extra)
		{
			try
			{
				if(RestClientConfiguration.getAPIServerHost(client.application).equals(getUri().getHost()))
				{
					JSONObject p = new JSONObject();
					p = InjectingRef.getManager(client.application).get(PhoneNumberDetectionManager.class).appendPhoneInfo(p);
					BaseApplication.i("DMA-EXTRA not encrypted =" + p);
					// Recomputed and replaced each time a connection is built for this request.
					headers.put("DMA-EXTRA-ENC", client.application.encriptJson(p).toString());
				}
			}
			catch(Exception e)
			{
				BaseApplication.i(e);
			}
		}
		BaseApplication.i("additionalHeaders =" + headers);

		// Add any additional headers
		if(headers != null)
		{
			// Every entry, including cn-independent extras, is copied as a request property.
			for(String key : headers.keySet())
				conn.setRequestProperty(key, headers.get(key));
		}
	}

	public final HttpURLConnection createConnection(URL url) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();

		// Only HTTPS connections get the client-certificate socket factory; plain HTTP skips it.
		if(conn instanceof HttpsURLConnection)
			configureClientCertificate((HttpsURLConnection) conn, client.application);

		// Connect timeout comes from a preference, 30000 ms by default; no read timeout is set
		// here.
		conn.setConnectTimeout(client.application.getPreferences().getInt("DMA_CONNECTION_TIMEOUT_CHR", 30000));
		conn.setRequestProperty("User-Agent", client.getUserAgent());
		applyHeaders(conn);
		// Set after applyHeaders, so it overrides a same-named additional header. Because it is
		// set explicitly, getResponseStream inflates gzip replies itself.
		conn.setRequestProperty("Accept-Encoding", "gzip");

		configureConnection(conn);

		return conn;
	}

	public final void configureConnection(HttpURLConnection conn)
	{
		// no additional configuration
	}

	/**
	 * Deliver the deserialized object to the callback
	 */
	public void deliverSuccess(final T obj)
	{
		// With no callback, the result is dropped.
		if(callback != null)
			callback.onSucceed(obj);
	}

	/**
	 * Schedule a retry with randomized backoff, or report the error when
	 * there is no handler or the retries are used up
	 */
	public void retryOrFail(final String error)
	{
		// Without a handler there is no retry path, so the error goes straight to the callback.
		if(handler == null)
		{
			notifyError(1, error);
			return;
		}
		final Message msg = handler.obtainMessage();
		retryCount++;
		// retryCount counts failures including the current one. With maxRetries 3, the first and
		// second failures schedule retries and the third is reported; maxRetries 0 or 1 reports
		// the first failure.
		if(retryCount >= maxRetries)
		{
			notifyError(1, error);
			return;
		}
		// The message carries this request as obj with what 500, for the handler to act on when it
		// fires.
		msg.obj = this;
		msg.what = 500;
		final int delay = retryCount < RETRY_DELAY_COUNT
				? RETRY_DELAYS_MS[retryCount]
				: RETRY_DELAYS_MS[RETRY_DELAY_COUNT - 1];
		final Random r = new Random();
		// Waits delay/2 plus a random amount below delay. For retryCount 2 the base is 2000 ms,
		// giving 1000 to 2999 ms; at the 64000 ms cap it gives 32000 to 95999 ms.
		handler.sendMessageDelayed(msg, (delay / 2) + r.nextInt(delay));
	}

	/**
	 * Deliver callback notification that an error has occured
	 */
	public void notifyError(final int errorCode, final String errorMessage)
	{
		// Reads the callback once into a local, so the check and the call use the same reference.
		final ITypedCallback<T> cb = callback;
		if(cb != null)
			cb.onError(errorCode, errorMessage);
	}

	public enum HttpMethod
	{
		GET, POST, DELETE
	}

	public HttpResponse performRequest() throws RestException
	{
		HttpURLConnection conn = null;
		try
		{
			conn = openConnection();
			InputStream stream = null;
			long contentLength = 0;
			try
			{
				// getInputStream throws for error statuses, so for those the stream stays null and
				// contentLength 0. The HttpResponse is still built and takes its status code from
				// the connection.
				if(conn.getInputStream() != null)
				{
					stream = getResponseStream(conn);
					contentLength = conn.getContentLength();
				}
			}
			catch(IOException ioe)
			{
				BaseApplication.i("Excepion executing request:" + ioe);
			}

			// Constructing HttpResponse reads and buffers the whole body, then closes the stream
			// and disconnects.
			return new HttpResponse(stream, contentLength, new ConnectionResponse(conn));

		}
		catch(Exception e)
		{
			Log.e("DMA", Log.getStackTraceString(e));
			if(isExternalHost())
				client.reportError(getUri() + " e=" + e.getMessage(), e);

			// Any other failure, including a body read error thrown from the HttpResponse
			// constructor, is logged, reported for external hosts and wrapped as RestException.
			throw new RestException(e);
		}
	}

	public URI getUri()
	{
		return uri;
	}

	public static InputStream getResponseStream(HttpURLConnection conn) throws IOException
	{
		InputStream in = conn.getInputStream();
		if(in == null)
			return in;
		String contentEncoding = conn.getContentEncoding();
		if(contentEncoding == null)
			return in;
		// Any Content-Encoding containing gzip is inflated; other encodings pass through
		// unchanged.
		return contentEncoding.contains("gzip") ? new GZIPInputStream(in) : in;
	}

	public void setMaxRetries(int maxRetries)
	{
		this.maxRetries = maxRetries;
	}

	public void setCallback(ITypedCallback<T> callback)
	{
		this.callback = callback;
	}

	public void setJsonBody(JSONObject json)
	{
		// A null JSON clears the body, which makes a POST send its params as a form instead.
		if(json == null)
			setBody((String) null);
		else
		{
			setBody(json.toString());
			addHeader("Content-type", "application/json; charset=UTF-8");
		}

	}

	public void disableCompression()
	{
		compressionDisabled = true;
	}

	public static void configureClientCertificate(HttpsURLConnection conn, Context context)
	{
		try
		{
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			final String password = "YOUR_KEYSTORE_PASSWORD";
			final String file = "client";
			// Looks up a raw resource named client in the app's package.
			int rawResourceId = context.getResources().getIdentifier(file, "raw", context.getPackageName());

			// A resource id of 0 means no such resource, so the connection keeps its default
			// socket factory.
			if(rawResourceId == 0)
			{
				BaseApplication.i("client certificate is not found");
				return;
			}
			InputStream keyStream = context.getResources().openRawResource(rawResourceId);
			try
			{
				// The same password both opens the keystore and unlocks its keys below.
				keyStore.load(keyStream, password.toCharArray());
			}
			finally
			{
				keyStream.close();
			}

			// Create key manager
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
			keyManagerFactory.init(keyStore, password.toCharArray());
			KeyManager[] km = keyManagerFactory.getKeyManagers();

			SSLContext sslContext = SSLContext.getInstance("TLS");

			TrustManagerFactory trustManagerFactory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null keystore makes the trust manager use the platform's default trusted
			// certificates for the server.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

			sslContext.init(km, trustManagers, null);

			sslContext.getDefaultSSLParameters().setNeedClientAuth(true);

			// The factory is set on this connection only and rebuilt for each HTTPS request.
			conn.setSSLSocketFactory(sslContext.getSocketFactory());

		}
		catch(KeyStoreException e)
		{
			// Every failure in this method is logged and swallowed, so the request continues
			// without a client certificate.
			BaseApplication.i(e);
			e.printStackTrace();
		}
		catch(CertificateException e)
		{
			BaseApplication.i(e);
			e.printStackTrace();
		}
		catch(NoSuchAlgorithmException e)
		{
			BaseApplication.i(e);
			e.printStackTrace();
		}
		catch(UnrecoverableKeyException e)
		{
			BaseApplication.i(e);
			e.printStackTrace();
		}
		catch(KeyManagementException e)
		{
			BaseApplication.i(e);
			e.printStackTrace();
		}
		catch(IOException e)
		{
			BaseApplication.i(e);
			e.printStackTrace();
		}
		catch(Resources.NotFoundException nfe)
		{
			BaseApplication.i(nfe);
			nfe.printStackTrace();
		}
	}

	/**
	 * Params go into the URL for GET and DELETE, and into the form body for a POST without a body.
	 */
	public void addParam(String name, String value)
	{
		params.add(new NameValuePair(name, value));
	}

	/**
	 * True for any URI whose host differs from the configured GA server host; a URI without a host
	 * counts as not external. Every reportError call in this class is guarded by it.
	 */
	public final boolean isExternalHost()
	{
		return getUri() != null && getUri().getHost() != null && !getUri().getHost().equals(
				RestClientConfiguration.getGAServerHost(client.application));
	}
}
