package app.capture;

import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.plugins.mediacapture.Capture;

/**
 * Finishes one capture call after the camera app has returned: describes the captured file and
 * answers the page's callback.
 */
public abstract class CaptureTask implements Runnable {
    public final Capture capture;
    public final CallbackContext callbackContext;

    public CaptureTask(Capture capture, CallbackContext callbackContext) {
        this.capture = capture;
        this.callbackContext = callbackContext;
    }

    public Capture getPlugin() {
        return capture;
    }

    public void sendResult(PluginResult result) {
        callbackContext.sendPluginResult(result);
    }

    /**
     * The media file as the page sees it: name, fullPath (a file: URI), type (MIME type from the
     * extension), lastModifiedDate (ms) and size (bytes).
     */
    public JSONObject toJson(File file) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", file.getName());
            json.put("fullPath", Uri.fromFile(file).toString());
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            json.put("type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
            json.put("lastModifiedDate", file.lastModified());
            json.put("size", file.length());
        } catch (JSONException e) {
            // Do nothing.
        }
        return json;
    }

    public JSONObject toJson(Uri uri) {
        return toJson(new File(uri.getPath()));
    }
}
