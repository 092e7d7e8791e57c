package app.capture;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Error object of the media capture calls, {"code": n}, with the W3C media capture codes.
 */
public class CaptureError {
    public static final int CAPTURE_INTERNAL_ERR = 0;
    public static final int CAPTURE_APPLICATION_BUSY = 1;
    public static final int CAPTURE_INVALID_ARGUMENT = 2;
    public static final int CAPTURE_NO_MEDIA_FILES = 3;
    public static final int CAPTURE_PERMISSION_DENIED = 4;

    public static JSONObject create(int code) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
        } catch (JSONException e) {
            // Do nothing.
        }
        return error;
    }
}
