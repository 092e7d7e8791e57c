package org.fenberex.dialmyapp.webview;

import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.fenberex.dialmyapp.app.BaseApplication;

/**
 * Page plugin for questions about the device's apps. "isPackageInstalled" answers 1 when the
 * package named by the first argument is installed and 0 when not.
 */
public class UiPlugin extends PlatformPlugin {

    public static boolean isPackageInstalled(BaseApplication application, String packageName) {
        try {
            application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public ResultType dispatch(String action, CordovaArgs args, CallbackContext callbackContext, boolean runNow) throws JSONException {
        if ("isPackageInstalled".equals(action)) {
            callbackContext.success(isPackageInstalled(app, args.optString(0)) ? 1 : 0);
            return ResultType.SYNC;
        }
        return ResultType.WRONG;
    }
}
