package org.fenberex.dialmyapp.util;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

public class MobileNetworkUtils {

    /**
     * Id of the serving cell (GSM/UMTS/LTE cell id or CDMA base station id); -1 when unknown or
     * the location permission is missing.
     */
    public static int getCellId(Context context) {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final CellLocation location = tm != null ? tm.getCellLocation() : null;
            if (location instanceof GsmCellLocation) {
                return ((GsmCellLocation) location).getCid();
            }
            if (location instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) location).getBaseStationId();
            }
        } catch (SecurityException ignored) {
        } catch (RuntimeException ignored) {
        }
        return -1;
    }
}
