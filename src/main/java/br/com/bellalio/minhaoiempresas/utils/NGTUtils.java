/*
 * Reports what happened to a notification to the backend. The tracking id and action are written
 * into RestClient's shared HEADERS map, and then the notification callback request is sent with a
 * handler that ignores both success and failure.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;

import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NGTUtils {

    private static final String NGT = "NGT";
    private static final String ACTION = "action";
    private static final String TRACKING_ID = "traking-id";
    private Context context;

    public NGTUtils(Context context) {
        this.context = context;
    }

    public void notificationCallback(String messageId, NotificationAction action) {
        RestClient restClient = RestClient.getInstance();

        // The headers are written into the shared map before the request is issued, and nothing
        // here removes them afterwards.
        RestClient.HEADERS.put(TRACKING_ID, messageId);
        // The action is sent as its enum name, such as "CLICKED".
        RestClient.HEADERS.put(ACTION, action.toString());

        // This is fire-and-forget: neither the response nor an error reaches the caller.
        restClient.getRestApi().getNotificationCallback(new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {}

            @Override
            public void failure(RetrofitError error) {}
        });
    }

    /**
     * Each action is sent to the backend through toString.
     */
    public enum NotificationAction {
        CLICKED, DISMISSED, RECEIVED
    }

}
