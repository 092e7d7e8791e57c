package org.fenberex.dialmyapp.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Version facts of the host app that the SDK reports and shows (about dialog, user data, user
 * agent).
 */
public class DiscoveryManager extends Subsystem {

    public DiscoveryManager(Context context) {
        super(context, "DiscoveryManager");
    }

    public PackageInfo getPackageInfo() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e("package info not found", e);
            return null;
        }
    }

    public String getMyPackage() {
        return application.getPackageName();
    }

    public String getVersionName() {
        final PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public long getVersionCode() {
        final PackageInfo info = getPackageInfo();
        if (info == null) {
            return 0;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? info.getLongVersionCode() : info.versionCode;
    }

    public int getTargetSdkVersion() {
        final ApplicationInfo info = application.getApplicationInfo();
        return info == null ? 0 : info.targetSdkVersion;
    }

    /** The version shown in the about dialog. */
    public String getVersion() {
        return getVersionName();
    }

    /** The build number shown in the about dialog. */
    public long getBuild() {
        return getVersionCode();
    }
}
