/*
 * Plain stand-in for the device's identifier service, as on a device without one: it calls back
 * at once with no ids.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;

public class h {
    public static void 驶(Context context, MiitHelper.a_2 callback) {
        callback.OnIdsAvalid(f_2.始(context));
    }
}
