package org.fenberex.dialmyapp.plugins.mediacapture;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.MediaStore;

import app.capture.CaptureError;
import app.capture.CaptureImageTask;
import app.capture.CaptureVideoTask;

import java.io.File;
import java.util.Arrays;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;
import org.fenberex.dialmyapp.plugins.MediaPluginsUtils;

/**
 * Media capture for the page: "captureImage" and "captureVideo" open the camera app, which writes
 * into the plugin's media file; the page then gets a one-element array describing that file, or an
 * error object {"code": n}.
 */
public class Capture extends CordovaPlugin {
    public static final int CAPTURE_IMAGE = 2;
    public static final int CAPTURE_VIDEO = 3;
    public static final int CAMERA_PERMISSION_REQUEST = 4;
    public static final int CAPTURE_NOT_SUPPORTED = 20;

    public CallbackContext callbackContext;
    public int pendingCapture;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        if ("captureImage".equals(action)) {
            pendingCapture = CAPTURE_IMAGE;
        } else if ("captureVideo".equals(action)) {
            pendingCapture = CAPTURE_VIDEO;
        } else {
            return false;
        }
        this.callbackContext = callbackContext;
        if (needsCameraPermission()) {
            cordova.requestPermission(this, CAMERA_PERMISSION_REQUEST, Manifest.permission.CAMERA);
        } else {
            startCapture();
        }
        return true;
    }

    /**
     * The camera app may only be started without the permission when the app does not declare it.
     */
    public final boolean needsCameraPermission() {
        if (cordova.hasPermission(Manifest.permission.CAMERA)) {
            return false;
        }
        Context context = cordova.getActivity();
        try {
            String[] declared = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            return declared != null && Arrays.asList(declared).contains(Manifest.permission.CAMERA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void startCapture() {
        Context context = cordova.getActivity();
        boolean image = pendingCapture == CAPTURE_IMAGE;
        File file = MediaPluginsUtils.getMediaFile(context, image ? "Capture.jpg" : "Capture.mp4");
        file.delete();
        Intent intent = new Intent(image ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaPluginsUtils.getSharedUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            cordova.startActivityForResult(this, intent, pendingCapture);
        } catch (ActivityNotFoundException e) {
            fail(CaptureError.create(CAPTURE_NOT_SUPPORTED));
        }
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                fail(CaptureError.create(CaptureError.CAPTURE_PERMISSION_DENIED));
                return;
            }
        }
        startCapture();
    }

    /**
     * A cancelled or failed capture answers with CAPTURE_NO_MEDIA_FILES.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            fail(CaptureError.create(CaptureError.CAPTURE_NO_MEDIA_FILES));
        } else if (requestCode == CAPTURE_IMAGE) {
            cordova.getThreadPool().execute(new CaptureImageTask(this, callbackContext));
        } else if (requestCode == CAPTURE_VIDEO) {
            cordova.getThreadPool().execute(new CaptureVideoTask(this, callbackContext));
        }
    }

    public void fail(JSONObject error) {
        callbackContext.error(error);
    }
}
