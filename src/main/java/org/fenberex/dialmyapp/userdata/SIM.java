package org.fenberex.dialmyapp.userdata;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.app.ContextWrapperEx;
import org.fenberex.dialmyapp.util.Injectable;

/**
 * Facts of the SIM card and the mobile network for the user data and the chat.
 */
public class SIM implements Injectable {
    public final Context context;

    public SIM(Context context) {
        this.context = context;
    }

    @Override
    public String getName() {
        return "SIM";
    }

    @Override
    public void destroy() {
    }

    /**
     * State, operator and country of the SIM and the network; the serial number only when the
     * phone-state permission allows it.
     */
    public JSONObject getSimInfo() {
        final JSONObject info = new JSONObject();
        final TelephonyManager tm = ContextWrapperEx.getTelephonyManager(context);
        if (tm == null) {
            return info;
        }
        try {
            info.put("state", tm.getSimState());
            info.put("operator", tm.getSimOperator());
            info.put("operatorName", tm.getSimOperatorName());
            info.put("countryISO", tm.getSimCountryIso());
            info.put("networkOperator", tm.getNetworkOperator());
            info.put("networkOperatorName", tm.getNetworkOperatorName());
            info.put("networkCountryISO", tm.getNetworkCountryIso());
            info.put("phoneType", tm.getPhoneType());
            try {
                info.put("roaming", tm.isNetworkRoaming());
                info.put("serialNumber", tm.getSimSerialNumber());
            } catch (SecurityException e) {
                BaseApplication.i("SIM: READ_PHONE_STATE not granted, serial left out");
            }
        } catch (JSONException e) {
            BaseApplication.i(e);
        }
        return info;
    }

    public JSONObject toJson() {
        return getSimInfo();
    }
}
