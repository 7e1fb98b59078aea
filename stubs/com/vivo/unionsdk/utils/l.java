/* Replacement for the vivo union SDK's logger, over android.util.Log. */
package com.vivo.unionsdk.utils;

import android.util.Log;

public class l {
    public static void 示(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void 示(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }

    public static void 驶(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void 始(String tag, String msg) {
        Log.w(tag, msg);
    }
}
