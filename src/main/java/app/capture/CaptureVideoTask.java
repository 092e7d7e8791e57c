/*
 * Finishes a video capture by resolving the Capture.mp4 media file through the media utilities and
 * turning it into a file Uri. It then sends a one-element JSON array describing that Uri as an OK
 * plugin result, or fails the plugin with the no-media-files capture error when the Uri is null.
 */
package app.capture;

import android.net.Uri;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;
import org.fenberex.dialmyapp.plugins.mediacapture.Capture;

/**
 * This class represents capture of media video.
 */
public class CaptureVideoTask extends CaptureTask {
    public CaptureVideoTask(final Capture capture, final CallbackContext callbackContext) {
        super(capture, callbackContext);
    }

    @Override
    public void run() {

        Uri data = Uri.fromFile(  MediaPluginsUtils.getMediaFile(capture.webView.getContext(),  "Capture.mp4" ));
        if (data == null) {
            getPlugin().fail(CaptureError.create(CaptureError.CAPTURE_NO_MEDIA_FILES));
        } else {
            JSONArray mediaFiles = new JSONArray();
            mediaFiles.put(toJson(data));
            PluginResult result = new PluginResult(PluginResult.Status.OK, mediaFiles);
            sendResult(result);
        }
    }
}
