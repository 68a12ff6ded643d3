// Stand-in for the Unity engine's player (a whole engine, not rebuilt here): only the current
// activity that Unity code reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;
}
