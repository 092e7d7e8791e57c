package org.fenberex.dialmyapp.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.CheckBox;

import org.fenberex.dialmyapp.util.preferences.PreferencesHolder;

/**
 * Huawei's EMUI stops apps in the background unless the user lists them as protected apps. This
 * offers the user that setting once, with a "don't show again" choice.
 */
public class UtilsHuawei {
    public static final String PREFERENCE_SKIP_PROTECTED_APPS = "DMA_SKIP_HUAWEI_PROTECTED_APPS";

    public static Intent getProtectedAppsIntent() {
        return new Intent().setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Shows the dialog only on a Huawei device that has the protected-apps screen and when the
     * user has not chosen "don't show again"; OK opens that screen.
     */
    public static void handleProtectedAppsAlert(final Activity activity, String title, String message, String okButton, String dontShowAgain) {
        final PreferencesHolder preferences = new PreferencesHolder(activity);
        if (!isHuawei() || preferences.getBoolean(PREFERENCE_SKIP_PROTECTED_APPS, false)) {
            return;
        }
        final Intent intent = getProtectedAppsIntent();
        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
            return;
        }
        final CheckBox dontShow = new CheckBox(activity);
        dontShow.setText(dontShowAgain);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(dontShow)
                .setPositiveButton(okButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.putBoolean(PREFERENCE_SKIP_PROTECTED_APPS, dontShow.isChecked());
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException | SecurityException ignored) {
                        }
                    }
                })
                .show();
    }
}
