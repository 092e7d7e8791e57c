/*
 * Forwards telephony call-state changes to a Cordova callback as IDLE, OFFHOOK or RINGING. Each
 * result keeps the callback open, so every later change is delivered on the same callback. Changes
 * arriving before setCallbackContext are dropped.
 */
package app.phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

public class PhoneCallListener extends PhoneStateListener {
	public CallbackContext callbackContext;

	public void setCallbackContext(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		super.onCallStateChanged(state, incomingNumber);
		if(callbackContext == null)
			return;

		// Any other state sends an empty string.
		String phoneState = "";
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			phoneState = "IDLE";
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			phoneState = "OFFHOOK";
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			phoneState = "RINGING";
			break;
		}

		PluginResult result = new PluginResult(PluginResult.Status.OK, phoneState);
		result.setKeepCallback(true);
		callbackContext.sendPluginResult(result);
	}

}
