/*
 * Registers the device for push notifications with the backend. makeRegister(context) fetches the
 * Firebase token on a background thread, then on the main thread hands it to makeRegister(context,
 * token). That overload sends the token together with the company document and the app's Android
 * ID, but only for a logged-in user. Outcomes are only logged and nothing is posted on the bus.
 */
package br.com.bellalio.minhaoiempresas.domain.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.api.MyApplication;
import br.com.bellalio.minhaoiempresas.domain.RegisterNotificationUseCase;
import br.com.bellalio.minhaoiempresas.model.entities.NotificationRegister;
import br.com.bellalio.minhaoiempresas.model.rest.RestClient;
import br.com.bellalio.minhaoiempresas.model.rest.calback.CallbackResponse;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.squareup.otto.Bus;

import java.io.IOException;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterNotificationUseCaseImpl extends BaseUseCase implements RegisterNotificationUseCase {

    private static final String TAG = RegisterNotificationUseCaseImpl.class.getName();

    public RegisterNotificationUseCaseImpl(Bus bus) {
        super(bus);
    }

    @Override
    public void makeRegister(final Context context) {
        // getToken blocks, so it runs in doInBackground. An IOException is printed and leaves the
        // token empty, which the second overload treats as having no token.
        new AsyncTask() {

            @Override
            protected String doInBackground(Object[] params) {
                String token = "";
                try {
                    FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
                    // The sender id comes from the push_gcm_sender_id string resource, and the
                    // scope is "FCM".
                    token = instanceId.getToken(context.getString(R.string.push_gcm_sender_id), "FCM");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return token;
            }

            @Override
            protected void onPostExecute(Object token) {
                // onPostExecute runs on the main thread, and the cast holds because doInBackground
                // always returns a String.
                makeRegister(context, (String) token);
            }
        }.execute(null, null, null);
    }

    @Override
    public void makeRegister(Context context, String token) {
        // Three conditions gate the request: a non-empty token, a non-empty COMPANY_DOCUMENT, and
        // IS_LOGGED true, which defaults to false. A logged-in user with a stored document but an
        // empty token only gets a log line. Without a login or a stored document, nothing happens.
        String documentNumber = PreferencesWrapper.getInstance().getString("COMPANY_DOCUMENT");
        boolean isLogged = PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false);
        if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(documentNumber) && isLogged) {
            // The application context must be a MyApplication for this cast to succeed.
            MyApplication app = (MyApplication) context.getApplicationContext();
            String androidID = app.getAndroidID();
            NotificationRegister register = new NotificationRegister(documentNumber, token, androidID);
            RestClient.getInstance().getRestApi().registerNotification(register, new CallbackResponse<JsonElement>(mBus) {
                @Override
                public void success(JsonElement notificationRegisterBaseResponse, Response response) {
                    Log.i(TAG, "Registered successfully!");
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.i(TAG, "Error register notification.");
                }
            });
        } else if (StringUtils.isEmpty(token) && StringUtils.isNotEmpty(documentNumber) && isLogged) {
            Log.i(TAG, "Token to register not found..");
        }
    }
}
