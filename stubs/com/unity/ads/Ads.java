/* Plain stand-in for the ad service: it shows no ad and only logs what it was asked. */
package com.unity.ads;

import android.util.Log;

public class Ads {
    private static final String TAG = "Ads";

    public static void displayBanner() {
        Log.d(TAG, "displayBanner");
    }

    public static void showRewardVideo() {
        Log.d(TAG, "showRewardVideo");
    }

    public static void showInterstitial(String type) {
        Log.d(TAG, "showInterstitial " + type);
    }
}
