/*
 * Replacement for the vivo union SDK's device helpers: the IMEI from TelephonyManager, and a
 * plain stand-in for the device's identifier service, as on a device without one (no ids).
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class f_2 {
    public static String 驶(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
    }

    public static MiitHelper.b_2 始(Context context) {
        return null;
    }
}
