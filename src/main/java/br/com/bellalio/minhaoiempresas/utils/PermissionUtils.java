/*
 * Wraps Android runtime permission checks and requests around one Activity, with an optional
 * yes/no explanation dialog built through DialogUtils. Callers take an instance for their
 * activity, check with isGranted or areGranted, then ask. Every request goes through
 * ActivityCompat.requestPermissions, which is asynchronous. So the boolean each ask method returns
 * is the state before the user answers, and the real outcome arrives in the activity's
 * onRequestPermissionsResult under the request code that was passed in.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {

    /**
     * Request codes that callers pass to the ask methods and then match in
     * onRequestPermissionsResult; they only need to differ from each other and from other codes
     * the activity uses.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 995;
    public static final int REQUEST_READ_PHONE_STATE = 997;
    public static final String REQUEST_EXTERNAL_STORAGE_KEY = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static final String PDF_DOWNLOAD_MESSAGE = "Precisamos desta permissão para efetuar o download de seu PDF. Deseja concedê-la?";
    public static final String DEFAULT_PERMISSION_TITLE = "Permissão negada";
    public static final String DEFAULT_PERMISSION_MESSAGE = "Há uma permissão necessária para garantir o funcionamento correto do app que foi negada. Deseja concedê-la?";

    private Activity activity;

    /**
     * Private so instances come only from getInstance, which builds a new wrapper on every call;
     * no instance is shared or cached.
     */
    private PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public static PermissionUtils getInstance(Activity activity){
        return new PermissionUtils(activity);
    }

    public boolean isGranted(String permission){
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean areGranted(String[] permissions){
        // Starts false, so an empty array returns false, while the Iterable overload returns true
        // for an empty collection; it stops at the first permission not granted.
        boolean allGranted = false;
        for (String permission : permissions){
            allGranted = isGranted(permission);
            if (!allGranted) break;
        }
        return allGranted;
    }

    public boolean areGranted(Iterable<String> permissions){
        for (String permission : permissions){
            if (!isGranted(permission)) return false;
        }
        return true;
    }

    /**
     * Returns false as soon as it has to ask, because the user's answer is delivered later; when
     * the permission is already granted it returns true and shows nothing.
     */
    public boolean askSinglePermissionNotRationale(@NonNull String requestedPermission, int requestCode){
        if(!isGranted(requestedPermission)){
            request(activity, requestedPermission, requestCode);
            return false;
        }

        return isGranted(requestedPermission);
    }

    /**
     * Requests the whole array even when only some are missing; the result is read right after the
     * request call, before the user has answered.
     */
    public boolean askForMultiplePermissionsNotRationale(@NonNull String[] requestedPermissions, int requestCode){
        if(!areGranted(requestedPermissions)){
            ActivityCompat.requestPermissions(activity, requestedPermissions, requestCode);
        }

        return areGranted(requestedPermissions);
    }

    /**
     * The dialog appears only when the system advises a rationale, and its "Sim" button then
     * issues the request; otherwise the request goes out directly, and either way the returned
     * value is the state at call time.
     */
    public boolean askForPermissionRationale(@NonNull String requestedPermission, int requestCode, @Nullable String title, @Nullable String message){
        if(ActivityCompat.shouldShowRequestPermissionRationale(activity, requestedPermission)){
            createExplanationDialog(requestedPermission, requestCode, message, title, null, null);
        } else {
            request(activity, requestedPermission, requestCode);
        }

        return isGranted(requestedPermission);
    }

    /**
     * Null listeners are replaced by defaults: "Não" only dismisses, and "Sim" requests the single
     * permission with the given code; a null or empty title or message falls back to the DEFAULT_
     * constants.
     */
    public void createExplanationDialog(final String requestedPermission, final int requestCode, @Nullable String message, @Nullable String title, @Nullable DialogInterface.OnClickListener onPositiveClickListener, @Nullable DialogInterface.OnClickListener onNegativeClickListener){

        final DialogInterface.OnClickListener finalNegativeListener = onNegativeClickListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        } : onNegativeClickListener;

        final DialogInterface.OnClickListener finalPositiveListener = onPositiveClickListener == null ? new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                request(activity, requestedPermission, requestCode);
            }
        } : onPositiveClickListener;

        String finalTitle = title == null || title.isEmpty() ? DEFAULT_PERMISSION_TITLE : title;
        String finalMessage = message == null || message.isEmpty() ? DEFAULT_PERMISSION_MESSAGE : message;

        DialogUtils.createDialog(activity,
                finalTitle,
                finalMessage,
                finalNegativeListener,
                "Não",
                finalPositiveListener,
                "Sim")
                .show();
    }

    /**
     * Wraps the single permission in a one-element array, the form requestPermissions expects.
     */
    private static void request(Activity activity, String permission, int requestCode){
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void createDefaultExplanationDialog(String requestedPermission, int requestCode){
        createExplanationDialog(requestedPermission, requestCode, null, null, null, null);
    }
}
