/*
 * Plain stand-in for the Unity engine's player: the activity that the game runs in, and a
 * message to a game object, which is only logged.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", "UnitySendMessage " + gameObject + "." + method + "(\"" + message + "\")");
    }
}
