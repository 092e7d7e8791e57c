/*
 * Handles script calls for analytics, JSON POST requests, bundled asset reads and string
 * encryption, choosing the branch by action name. An analytics send registers the plugin on the
 * default EventBus and stores its callback. Results posted later as GAManagerSendEvent reach
 * processGAResponses and are answered through that stored callback. POST results arrive through a
 * background callback, while a found asset is answered at once and reported as SYNC.
 */
package org.fenberex.dialmyapp.rest;

import android.text.TextUtils;

import app.secure.AesCrypto;
import app.http.HttpRequest;
import app.http.JsonResponseParser;

import java.io.InputStream;
import java.util.Iterator;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.GAManager;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.StreamUtils;
import org.fenberex.dialmyapp.webview.PlatformPlugin;

public class HttpPlugin extends PlatformPlugin {

    public GAManager gaManager;
    public RESTClient restClient;

    /**
     * Holds the callback of the most recent analytics send and is shared by all sends, so an
     * earlier send's result goes to whichever context was stored last.
     */
    public CallbackContext callbackContext;

    @Override
    public ResultType dispatch(String action, final CordovaArgs args, final CallbackContext context, boolean sync) throws JSONException {
        if("ga".equals(action)){
            String subAction = args.optString(0);
            if("send".equals(subAction)){
                // Registration happens once, on the first send, and onStop undoes it.
                if(!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }

                callbackContext = context;
                String eventType = args.optString(1);
                // Other event types still register and store the callback but send nothing.
                if("pageview".equals(eventType)){
                    gaManager.sendPageView(args.optString(2));
                }else if("event".equals(eventType)){
                    gaManager.sendEvent(args.optString(2), args.optString(3), args.optString(4), args.optString(5), args.optString(6));
                }
            }else if("set".equals(subAction)){
                String setType = args.optString(1);
                // Only this set type is matched, ignoring case; for example "Tracking-ID" also
                // sets the id.
                if("tracking-id".equalsIgnoreCase(setType)){
                    String trackingId = args.optString(2);
                    gaManager.setTrackingId(trackingId);
                }
            }
        }else if ("post".equals(action)) {
            String url         = args.optString(0);
            JSONObject data    = args.optJSONObject(1);
            JSONObject headers = args.optJSONObject(2);

            HttpRequest request = restClient.newRequest(HttpRequest.HttpMethod.POST, url, new JsonResponseParser());
            if(headers != null) {
                // Each header key is copied once, and keys whose optString value is null are
                // skipped rather than sent empty.
                for(Iterator<String> keys = headers.keys(); keys.hasNext();){
                    String header = keys.next();
                    String value = headers.optString(header, null);
                    if(value != null) {
                        request.addHeader(header, value);
                    }
                }
            }

            request.setJsonBody(data);
            request.setMaxRetries(HttpRequest.RETRY_DELAY_COUNT);
            request.setCallback(new ITypedCallback<JSONObject>() {
                @Override
                public void onSucceed(JSONObject result) {
                    // A null parsed body is answered with an empty success instead of a
                    // JSONObject.
                    if(result == null) {
                        context.success();
                    }
                    else {
                        context.success(result);
                    }
                }
            });
            request.executeInBackground();
        }else if("get".equals(action)) {
            String url         = args.optString(0);
            args.optJSONObject(1);
            InputStream is = StreamUtils.openAsset(cordova.getActivity(), url);
            // When the asset cannot be opened, no result is sent here and the method falls through
            // to ASYNC.
            if(is != null){
                context.success(StreamUtils.getStreamContents(is));
                return ResultType.SYNC;
            }
        }else if("encryption".equalsIgnoreCase(action)){
            String value = args.optString(0);
            String password = args.optString(1);
            String result = null;
            try {
                result = AesCrypto.encrypt(value, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any encryption exception is swallowed, so both a failure and an empty result give a
            // success with no payload rather than an error.
            if(TextUtils.isEmpty(result)) {
                context.success();
            }else  {
                context.success(result);
            }
        }else if("encryption2".equalsIgnoreCase(action)){
            String value = args.optString(0);
            String password = args.optString(1);
            String result = null;
            try {
                // Differs from the encryption branch only in using encryptHex; failures are
                // handled the same way.
                result = AesCrypto.encryptHex(value, password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(result)) {
                context.success();
            }else  {
                context.success(result);
            }
        }


        // Every branch except a found asset ends here, including unknown actions.
        return ResultType.ASYNC;
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void processGAResponses(GAManager.GAManagerSendEvent event){
        try {
            JSONObject report = new JSONObject();
            try {
                report.put("data", event.getData());
                report.put("url", event.getUrl());
                report.put("response", event.getResponse());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(event.isSuccess())
                callbackContext.success(report);
            else
                callbackContext.error(report);

        }catch (Throwable e){
            e.printStackTrace();
        }
    }
}
