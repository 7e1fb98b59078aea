/*
 * Exposes device vibration to Unity through a single retained Fragment attached to the current
 * Unity activity. Only the game object name given to the first GetInstance call is kept; later
 * names are ignored.
 */
package com.syrara.sdk;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;

import com.unity3d.player.UnityPlayer;

public class SdkManager extends Fragment {
    private static final String TAG = "SMGSdkManager";
    private static SdkManager Instance = null;
    private String gameObjectName;
    Vibrator vibrator;

    public static SdkManager GetInstance(String gameObjectName)
    {
        if(Instance == null)
        {
            Instance = new SdkManager();
            Instance.gameObjectName = gameObjectName;
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, TAG).commit();
        }
        return  Instance;
    }

    //震动
    public void  SetVibrator(long[] pattern, int repeat) {
        // Per the Android Vibrator API, pattern alternates off and on durations in milliseconds,
        // starting with a delay. repeat is the index to loop from, or -1 to play once: {0, 200,
        // 100, 200} with -1 buzzes twice.
        vibrator = (Vibrator) UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(pattern,repeat);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
    }

}
