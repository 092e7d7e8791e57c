/*
 * Finishes an image capture by resolving the media file named Capture.jpg in the web view's
 * context, then sending a one-element JSON array describing it as an OK plugin result through the
 * base task's sendResult.
 */
package app.capture;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;
import org.fenberex.dialmyapp.plugins.mediacapture.Capture;

/**
 * This class represents capture of media image.
 */
public class CaptureImageTask extends CaptureTask {
	public CaptureImageTask(final Capture capture, final CallbackContext callbackContext) {
		super(capture, callbackContext);
	}

	@Override
	public void run() {
		File mediaFile = MediaPluginsUtils.getMediaFile(capture.webView.getContext(), "Capture.jpg");
					JSONArray mediaFiles = new JSONArray();
					mediaFiles.put(toJson(mediaFile));
					PluginResult result = new PluginResult(PluginResult.Status.OK, mediaFiles);
					sendResult(result);
	}
}
