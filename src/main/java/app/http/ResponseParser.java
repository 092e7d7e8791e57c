/*
 * Base class for converting an HttpResponse into a typed result T; parse may throw JSONException.
 */
package app.http;

import org.json.JSONException;

public abstract class ResponseParser <T>{

	public abstract T parse(HttpResponse response) throws JSONException;

}
