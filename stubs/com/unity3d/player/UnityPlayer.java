// Stand-in for the Unity engine's player (not the engine): each message for the game is logged
// under the tag "Unity" as "object.method json", where the start and the tests read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + " " + msg);
    }
}
