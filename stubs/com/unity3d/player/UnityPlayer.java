// Stand-in for the Unity engine's player class: the game engine that loads this plug-in is not
// rebuilt here. UnitySendMessage logs object, method and message under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
