package org.fenberex.dialmyapp.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permissions of the SDK's call interception.
 */
public class PermissionUtils {

    public static boolean checkPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The permissions call interception needs on this Android version.
     */
    public static List<String> interceptionPermissions() {
        final List<String> permissions = new ArrayList<String>(Arrays.asList(
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS);
            permissions.add(Manifest.permission.READ_CALL_LOG);
        }
        return permissions;
    }

    /**
     * Asks for those of the interception permissions that the app declares and that are not
     * granted yet; the answer comes to the activity's onRequestPermissionsResult with requestCode.
     *
     * @return true when nothing had to be asked
     */
    public static boolean checkAllPermissions(Activity activity, int requestCode) {
        List<String> declared;
        try {
            final PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions != null ? Arrays.asList(info.requestedPermissions) : new ArrayList<String>();
        } catch (PackageManager.NameNotFoundException e) {
            declared = new ArrayList<String>();
        }
        final List<String> missing = new ArrayList<String>();
        for (String permission : interceptionPermissions()) {
            if (declared.contains(permission) && !checkPermissionGranted(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }
}
