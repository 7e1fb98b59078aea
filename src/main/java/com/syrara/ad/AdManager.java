/*
 * Bridges Unity script calls to the Ads library through a single retained Fragment attached to the
 * current Unity activity. Callers first get the instance with GetInstance and set the target
 * object with Init. ShowAd shows nothing until IsAdReady has set adState to 1. Interstitial and
 * reward ads message the Unity object back immediately after being shown.
 */
package com.syrara.ad;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;

import com.unity.ads.Ads;
import com.unity3d.player.UnityPlayer;

public class AdManager extends Fragment{
    private static final String TAG = "SMGAdManager";
    public  Activity mActivity = null;
    private static AdManager Instance = null;
    private String gameObjectName = "[AdManager]";
    private int adState;

    public   static AdManager GetInstance ()
    {
        // The fragment is created and added only on the first call; commit schedules the
        // transaction rather than running it immediately.
        if(Instance == null)
        {
            Instance = new AdManager();
            UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(Instance, TAG).commit();
        }
        return  Instance;
    }

    public static  boolean  IsReady(String adType){
        Log.d(TAG,"IsReady " + adType);
        // Instance must already exist, so GetInstance has to be called before this static check.
        return  Instance.IsAdReady(adType);
    }

    public  static  void Log(String str)
    {
        Log.d(TAG,"Android Log: " +str);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the same fragment object across configuration changes such as rotation, so
        // Instance stays the attached fragment.
        this.setRetainInstance(true);
        Log.d(TAG,"AdManager onCreate ");
    }

    public  void Init(String obj)
    {
        mActivity = UnityPlayer.currentActivity;
        gameObjectName  = obj;
    }

    public boolean IsAdReady(String adType)
    {
        Log.d(TAG,"IsAdReady " + adType);
        // Always reports ready and arms ShowAd by setting adState to 1; nothing in this class ever
        // sets it back.
        adState = 1;
        return true;
    }


    public void LoadAd(String adType)
    {
        Log.d(TAG,"LoadAd " + adType);
    }

    public void ShowAd(String adType)
    {
        Log.d(TAG,"ShowAd: " +adType + " -- adState: " + adState);
        if(adState == 1)
        {
            showAdByType(adType);
        }
    }

    private void showAdByType(final String type) {

       if(type.equals("Banner")) {
            Ads.displayBanner();
        } else if (type.equals("RewardVideo")) {
            Ads.showRewardVideo();
          //展示后直接回调Unity
            UnityHandler();
        } else {
            // Any type other than "Banner" and "RewardVideo" is passed to showInterstitial
            // unchanged.
            Ads.showInterstitial(type);
          //展示后直接回调Unity
            UnityHandler();
        }

    }

    public void CloseBanner()
    {
        Log.d(TAG,"CloseBanner");
    }

    public void UnityHandler() {
        Log.d(TAG,"UnityHandler");
        // Sends to the name set by Init, or to "[AdManager]" if Init was never called, invoking
        // AdHandler with an empty message.
        UnityPlayer.UnitySendMessage(Instance.gameObjectName, "AdHandler", "");
    }
}
