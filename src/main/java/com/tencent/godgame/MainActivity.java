/*
 * Extends Unity's player activity so that MSDK sees the lifecycle. MSDK is initialised after
 * Unity's own onCreate, and MSDKConfigManager runs only after that initialisation. Activity
 * results and new intents are passed to MSDK after the superclass has handled them.
 */
package com.tencent.godgame;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's start: the Unity activity, which sets up MSDK and the game's config, and hands its
 * results, new intents and destruction on to MSDK.
 */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MSDKPlatform.initialize(this);
        MSDKConfigManager.onCreate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MSDKPlatform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        MSDKPlatform.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // MSDK is torn down before the Unity activity's own onDestroy; QQLoginTest checks that a
        // QQ login still pending at this point has its resources released.
        MSDKPlatform.onDestroy();
        super.onDestroy();
    }
}
