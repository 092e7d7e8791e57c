package org.fenberex.dialmyapp.messages.fcm;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.http.EmptyBodyParser;
import app.http.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.phone.PhoneUtils;
import org.fenberex.dialmyapp.rest.RESTClient;

public class FcmHandler {
    public static final String FCM_PHONE_KEY = "phone";
    public static final String FCM_TOKEN_KEY = "userId";
    public static final String PUSH_PROVIDER_TAG = "provider";
    public static final String FCM_SUBSCRIBE_PATH = "/frontier-api/pushes/firebase/subscribe";
    public static final String LIB_LOG_TAG = "DMA_LIB:";
    public static final String FCM_LOG_TAG = "FCM:";

    public interface FcmSubscribeCallback{
        void onSuccess();
        void onFailure();
    }

    public static JSONObject convertBundleToJson(Bundle bundle) {
        JSONObject pushAttributes = new JSONObject();
        if(bundle != null) {
            for(String key : bundle.keySet()) {
                try {
                    pushAttributes.put(key, bundle.get(key));
                } catch(JSONException e) {
                    // Nothing to do
                }
            }
        }
        return pushAttributes;
    }

    /**
     * Call this method in onMessageReceived from your Firebase service that contest with Google Firebase Pushes only.
     * @param context Application context only
     * @param payload for push messages data should be in json format; data must be from Firebase
     */
    public static void onNewMessageReceived(Context context, String payload) {
        try {
            Log.i(FcmHandler.class.getSimpleName(), "onNewMessageReceived");
            log_fcm("onNewMessageReceived");
            if (context == null) {
                log_fcm("Context is required");
                return;
            }
            if (payload != null && !payload.isEmpty()) {
                try {
                    JSONObject pushObject = new JSONObject(payload);
                    if (pushObject.length() != 0) {
                        processingPayloadForLibrary(context, pushObject);
                    } else {
                        log_fcm("Error onNewMessageReceived: json from payload is empty");
                    }
                } catch (JSONException e) {
                    log_fcm("Error onNewMessageReceived: " + e.getLocalizedMessage());
                }
            } else {
                log_fcm("Push payload is empty");
            }
        } catch (Exception e) {
            Log.i(FcmHandler.class.getSimpleName(), "onNewMessageReceived: " + e.getLocalizedMessage());
        }
    }

    /**
     * Call this method when a Firebase token is received to send the token and other data to the server to subscribe on Firebase Pushes.
     * @param context Application context only
     * @param token from Firebase
     * @param pushAttributes bundle extension from Firebase: registered client application, etc
     * @param callback result of the subscription operation
     */
    public static void onTokenReceived(Context context, String token, Bundle pushAttributes, final FcmSubscribeCallback callback) {
        try {
            Log.i(FcmHandler.class.getSimpleName(), "onTokenReceived");
            log_fcm("onTokenReceived");

            if (token == null || token.isEmpty()) {
                log_fcm("Error subscribe on Pushes: token is empty");
                return;
            }
            JSONObject pushData = convertBundleToJson(pushAttributes);
            try {
                pushData.put(FCM_TOKEN_KEY, token);
                if (pushData.optString(PUSH_PROVIDER_TAG).isEmpty()) {
                    pushData.put(PUSH_PROVIDER_TAG, "gms");
                }
            } catch (JSONException e) {
                log_fcm("Error subscribe on Pushes: " + e.getLocalizedMessage());
            }

            final BaseApplication application = InjectingRef.getApplicationInstance(context);
            if (application != null) {
                final HttpRequest<String> request = InjectingRef.getManager(application).get(RESTClient.class).createRequest(HttpRequest.HttpMethod.POST, FCM_SUBSCRIBE_PATH, new EmptyBodyParser(), true);
                request.setBody(pushData.toString());
                request.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);

                application.execute(new Runnable() {
                    @Override
                    public void run() {
                        String result;
                        try {
                            result = request.executeSync();
                        } catch (Exception e) {
                            result = null;
                            application.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    log_fcm("request_error " + request.getUri().toString());
                                }
                            });
                        }
                        final String finalResult = result;
                        application.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalResult == null) {
                                    FcmHandler.log_fcm("Error register FCM");
                                    if (callback != null) {
                                        callback.onFailure();
                                    }
                                    return;
                                }
                                FcmHandler.log_fcm("Success register FCM");
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    }
                });
            } else {
                log_fcm("application instance is null");
            }
        } catch (Exception e) {
            Log.i(FcmHandler.class.getSimpleName(), "onTokenReceived: " + e.getLocalizedMessage());
        }
    }

    public static void processingPayloadForLibrary(Context context, JSONObject jsonRoot){
        log_fcm("Start parse push payload");
        try {
            JSONObject dataForLib = jsonRoot.optJSONObject("dma_library_data");
            if (dataForLib != null && dataForLib.length() > 0) {
                log_fcm("Payload for DMA library has FOUND");

                PhoneUtils phoneUtils = new PhoneUtils(context);
                phoneUtils.handlePushData(dataForLib);
            } else {
                log_fcm("Payload for DMA library HAS NOT found or empty");
            }
        } catch (Exception e) {
            log_fcm("error parse push data:" + e.getLocalizedMessage());
        }
        log_fcm("End parse push payload");
    }

    public static void log_fcm(String s) {
        BaseApplication.i(FCM_LOG_TAG + " " + LIB_LOG_TAG + " " + s);
    }
}
