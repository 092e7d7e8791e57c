package org.fenberex.dialmyapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * MIUI (Xiaomi) devices keep extra permissions, such as showing pop-ups from the background, in
 * their own permission editor; this opens it for the app.
 */
public class XiaomiUtils {
    public static final String PREFERENCE_REQUESTED_MANUALLY = "DMA_XIAOMI_PERMISSIONS_REQUESTED_MANUALLY";
    /** Set by the host's Xiaomi permission handler when it handed the request out. */
    public static final String PREFERENCE_ONE_TIME_ACCEPT = "DMA_XIAOMI_BACKGROUND_ONE_TIME_ACCEPT";
    public static final String ACTION_PERMISSION_EDITOR = "miui.intent.action.APP_PERM_EDITOR";
    public static final String SECURITY_CENTER = "com.miui.securitycenter";
    public static final String[] EDITOR_ACTIVITIES = {
            "com.miui.permcenter.permissions.PermissionsEditorActivity",
            "com.miui.permcenter.permissions.AppPermissionsEditorActivity"};

    public final Context context;

    public XiaomiUtils(Context context) {
        this.context = context;
    }

    /**
     * Null on devices that are not Xiaomi's.
     */
    public static XiaomiUtils newInstance(Context context) {
        return isXiaomi() ? new XiaomiUtils(context) : null;
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || !getMiuiVersion().isEmpty();
    }

    /**
     * The MIUI version name from the system properties; "" when not MIUI.
     */
    public static String getMiuiVersion() {
        try {
            final Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class)
                    .invoke(null, "ro.miui.ui.version.name", "");
            return value != null ? value.toString() : "";
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * The permission editor of this app.
     */
    public Intent getPermissionEditorIntent(String activityClass) {
        return new Intent(ACTION_PERMISSION_EDITOR)
                .setClassName(SECURITY_CENTER, activityClass)
                .putExtra("extra_pkgname", context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Opens the permission editor through starter, trying the older editor when the newer one is
     * missing.
     *
     * @param manually whether the user asked for it; remembered for hasEverRequestedManually
     * @return whether an editor was started
     */
    public boolean queryXiaomiOtherPermissions(Context starter, boolean manually) {
        for (String activity : EDITOR_ACTIVITIES) {
            try {
                starter.startActivity(getPermissionEditorIntent(activity));
                if (manually) {
                    new PreferencesHolder(context).putBoolean(PREFERENCE_REQUESTED_MANUALLY, true);
                }
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                // try the next editor
            }
        }
        return false;
    }

    public static boolean hasEverRequestedManually(Context context) {
        return new PreferencesHolder(context).getBoolean(PREFERENCE_REQUESTED_MANUALLY, false)
                || context.getSharedPreferences(context.getPackageName() + ".dial_my_app", Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_ONE_TIME_ACCEPT, false);
    }
}
