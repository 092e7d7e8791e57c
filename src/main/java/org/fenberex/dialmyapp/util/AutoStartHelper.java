package org.fenberex.dialmyapp.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Vendor screens where the user lets an app start on its own (after boot, or from a broadcast
 * such as an outgoing call). Only the screens installed on this device are offered.
 */
public class AutoStartHelper {
    /**
     * Set by the host's auto-start permission handler once it handed the request out; kept in
     * the handler's preferences file (package name + ".dial_my_app").
     */
    public static final String PREFERENCE_REQUESTED = "DMA_AUTO_START_ONE_TIME_ACCEPT";

    /** Package and activity of each known auto-start screen. */
    public static final String[][] COMPONENTS = {
            {"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
            {"com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"com.htc.pitroad", "com.htc.pitroad.landingpage.activity.LandingPageActivity"},
    };

    public static List<Intent> getAvailableIntents(Context context) {
        final PackageManager pm = context.getPackageManager();
        final List<Intent> intents = new ArrayList<Intent>();
        for (String[] component : COMPONENTS) {
            final Intent intent = new Intent().setComponent(new ComponentName(component[0], component[1]));
            if ("com.asus.mobilemanager".equals(component[0])) {
                intent.setData(Uri.parse("mobilemanager://function/entry/AutoStart"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                intents.add(intent);
            }
        }
        return intents;
    }

    public static boolean isAutoStartDetected(Context context) {
        return !getAvailableIntents(context).isEmpty();
    }

    public static boolean hasEverRequested(Context context) {
        return context.getSharedPreferences(context.getPackageName() + ".dial_my_app", Context.MODE_PRIVATE)
                .getBoolean(PREFERENCE_REQUESTED, false);
    }
}
