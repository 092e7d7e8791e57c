/*
 * Parser base that hands the response text to the subclass's parseBody, logging any failure before
 * rethrowing it unchanged.
 */
package app.http;

import android.util.Log;

import org.json.JSONException;
import org.fenberex.dialmyapp.app.BaseApplication;

public abstract class StringResponseHandler<T> extends ResponseParser<T> {

	@Override
	public T parse(HttpResponse httpResponse) throws JSONException
	{
		try
		{
			// Text is null when the response had no readable body.
			return parseBody(httpResponse.getText());
		}
		catch(JSONException e)
		{
			Log.e(BaseApplication.TAG, e.getMessage(), e);
			throw e;
		}
		catch(Exception e)
		{
			Log.e(BaseApplication.TAG, e.getMessage(), e);
			throw e;
		}
	}

	public abstract T parseBody(String text) throws JSONException;
}
