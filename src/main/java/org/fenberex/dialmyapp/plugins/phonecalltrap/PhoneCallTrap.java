/*
 * Bridges Android call-state changes to Cordova. The first execute registers one listener with the
 * telephony service, and later calls only point its results at the newest callback. onDestroy
 * detaches the listener.
 */
package org.fenberex.dialmyapp.plugins.phonecalltrap;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.phone.PhoneCallListener;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class PhoneCallTrap extends CordovaPlugin {

    public PhoneCallListener phoneStateListener;

    /**
     * Registers at most one listener; the null check keeps repeated execute calls from adding
     * duplicates.
     */
    public final void ensureListening(){
        if(phoneStateListener == null) {
            phoneStateListener = new PhoneCallListener();
            TelephonyManager telephonyManager = (TelephonyManager) cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        if(phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager) cordova.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            // LISTEN_NONE stops updates, and clearing the field lets a later ensureListening
            // register afresh.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        ensureListening();
        phoneStateListener.setCallbackContext(callbackContext);
        return true;
    }
}
