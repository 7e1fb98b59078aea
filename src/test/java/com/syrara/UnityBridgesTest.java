/*
 * Checks the ad and vibration bridges under Robolectric with a fresh activity set as Unity's
 * current one before each test. Ads and UnityPlayer write each call to the log under their own
 * tags, so the test compares those log messages in order; the vibration is read back from the
 * shadow Vibrator of the same activity.
 */
package com.syrara;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Vibrator;

import com.syrara.ad.AdManager;
import com.syrara.sdk.SdkManager;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgesTest {
    @Before
    public void startUnityActivity() {
        // A new activity per test keeps one test's Vibrator state out of the next.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showAdReachesAdsOnlyAfterReadinessCheck() {
        AdManager ads = AdManager.GetInstance();
        // Runs any tasks queued on the main looper before Init.
        ShadowLooper.idleMainLooper();
        ads.Init("GameRoot");

        // Before IsReady this show must not reach Ads at all.
        ads.ShowAd("Banner");
        assertTrue(messages("Ads").isEmpty());

        assertTrue(AdManager.IsReady("Banner"));
        ads.ShowAd("Banner");
        ads.ShowAd("RewardVideo");
        ads.ShowAd("Interstitial");

        // Interstitial is the one call that passes its type on.
        assertEquals(List.of("displayBanner", "showRewardVideo", "showInterstitial Interstitial"), messages("Ads"));
        String sent = "UnitySendMessage GameRoot.AdHandler(\"\")";
        // Only two of the three shows send a message, each to AdHandler on GameRoot with an empty
        // string.
        assertEquals(List.of(sent, sent), messages("UnityPlayer"));
    }

    @Test
    public void setVibratorReachesTheDevice() {
        long[] pattern = {0, 200, 100, 300};
        SdkManager.GetInstance("GameRoot").SetVibrator(pattern, 1);

        Vibrator vibrator = UnityPlayer.currentActivity.getSystemService(Vibrator.class);
        assertArrayEquals(pattern, shadowOf(vibrator).getPattern());
        // The repeat index 1 reaches the Vibrator unchanged.
        assertEquals(1, shadowOf(vibrator).getRepeat());
    }

    private static List<String> messages(String tag) {
        // ShadowLog keeps every message logged in this test, so the list is in call order.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
