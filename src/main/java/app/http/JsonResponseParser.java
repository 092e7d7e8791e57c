/*
 * Turns a response body into a JSONObject. Empty or null text yields an empty object. Any other
 * text must be a valid JSON object, or the JSONException propagates to the caller.
 */
package app.http;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;

public class JsonResponseParser extends StringResponseHandler<JSONObject> {
	@Override
	public JSONObject parseBody(String text) throws JSONException {
        JSONObject responseJson;
        try {
            if (TextUtils.isEmpty(text)) {
                BaseApplication.i( "responseText is empty");
                responseJson = new JSONObject();
            } else {
                responseJson = new JSONObject(text);
            }
        } catch (JSONException ex) {
            throw ex;
        }
		return responseJson;
	}
}
