package org.fenberex.dialmyapp.webview;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONException;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;

public abstract class PlatformPlugin extends CordovaPlugin {
    public enum ResultType {
        ASYNC,
        SYNC,
        ASYNC_POOL_SYNC,
        ASYNC_POOL,
        UI_SYNC,
        UI, WRONG
	}

    public BaseApplication app;

    public final ResultType executeSafely(String action, final CordovaArgs args, CallbackContext callbackContext, boolean runNow)  {
        try {
            return dispatch(action, args, callbackContext, runNow);
        } catch (Throwable e) {
            app.e(e);

            callbackContext.error(e.getMessage());
            return ResultType.SYNC;
        }
    }


    @Override
    public boolean execute(final String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        final PlatformPlugin self = this;

        ResultType result = executeSafely(action, args, callbackContext, false);
        switch (result) {
            case SYNC:
               successIfNotFinished(callbackContext);
           break;

            case ASYNC:
                break;

            // The *_SYNC variants answer right away and then fall through to run the action again
            case ASYNC_POOL_SYNC:
                successIfNotFinished(callbackContext);
            case ASYNC_POOL:
                app.execute(new Runnable() {
                    public void run() {
                        runSafely(self, action, args, callbackContext, true);
                        successOnPlugin(self, callbackContext);
                    }
                });
                return true;

            case UI_SYNC:
                successIfNotFinished(callbackContext);
            case UI:
                cordova.getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        runSafely(self, action, args, callbackContext, true);
                        successOnPlugin(self, callbackContext);
                    }
                });
                return true;

            default:
                return callbackContext.isFinished();
        }

        return true;
    }

    public static void successOnPlugin(PlatformPlugin self, CallbackContext callbackContext) {
        self.successIfNotFinished(callbackContext);
    }

    public static ResultType runSafely(PlatformPlugin self, String action, CordovaArgs args, CallbackContext callbackContext, boolean runNow) {
        return self.executeSafely(action, args, callbackContext, runNow);
    }

    public final void successIfNotFinished(CallbackContext ctx) {
        if (!ctx.isFinished()) {
            ctx.success();
        }
    }


    public abstract ResultType dispatch(String action, final CordovaArgs args, CallbackContext callbackContext, boolean runNow) throws JSONException;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        app = InjectingRef.getApplicationInstance(webView.getContext());
        app.inject(this);
    }
}
