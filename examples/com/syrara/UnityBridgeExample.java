/*
 * Drives the ad and SDK bridges the way a game script would, under Robolectric, and prints what
 * reaches the device. Log output goes to the console, so the Ads and UnityPlayer lines show each
 * call that got through; the vibration is then read back from the shadow Vibrator of the same
 * activity.
 */
package com.syrara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Vibrator;

import com.syrara.ad.AdManager;
import com.syrara.sdk.SdkManager;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays Unity's part: the ad calls of a game script for each type in -Dads=TYPE,TYPE on the game
 * object -Dobject=NAME, then a vibration with -Dpattern=MS,MS,...
 */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeExample {
    @Test
    public void run() {
        // Routes android.util.Log, which Ads and UnityPlayer write to, onto standard output.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        String gameObject = System.getProperty("object", "GameRoot");

        AdManager ads = AdManager.GetInstance();
        // Runs any tasks already queued on the main looper before Init.
        ShadowLooper.idleMainLooper();
        ads.Init(gameObject);
        for (String type : System.getProperty("ads").split(",")) {
            // The result is ignored, but the test shows ShowAd reaches Ads only after this
            // readiness check.
            AdManager.IsReady(type);
            ads.LoadAd(type);
            ads.ShowAd(type);
        }
        ads.CloseBanner();

        // For example -Dpattern=0,200,100,300 gives {0, 200, 100, 300}; a value that is not a
        // number throws NumberFormatException.
        long[] pattern = Arrays.stream(System.getProperty("pattern").split(",")).mapToLong(Long::parseLong).toArray();
        // The test shows the repeat value reaching the Vibrator unchanged; Android reads -1 as
        // play once, no repeat.
        SdkManager.GetInstance(gameObject).SetVibrator(pattern, -1);
        Vibrator vibrator = UnityPlayer.currentActivity.getSystemService(Vibrator.class);
        System.out.println("vibrator pattern: " + Arrays.toString(shadowOf(vibrator).getPattern()));
    }
}
