package sdk.core.shared.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebView;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Cordova's chrome client for the SDK web view; the page's alert and confirm dialogs carry the
 * SDK name as their title.
 */
public class ChromeClient extends SystemWebChromeClient {
    public final Context context;
    public final String appName;
    public final CordovaPreferences preferences;

    public ChromeClient(Context context, String appName, CordovaPreferences preferences, SystemWebViewEngine parentEngine) {
        super(parentEngine);
        this.context = context;
        this.appName = appName;
        this.preferences = preferences;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        return showDialog(view, message, result, false);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        return showDialog(view, message, result, true);
    }

    /**
     * Shown on the web view's own activity. Dismissing the dialog in any other way cancels it.
     */
    public final boolean showDialog(WebView view, String message, final JsResult result, boolean withCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                .setTitle(appName)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                });
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
        }
        builder.show();
        return true;
    }
}
