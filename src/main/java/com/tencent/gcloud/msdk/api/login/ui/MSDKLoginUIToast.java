/*
 * One instance, created when the class loads and reached through getInstance, shows each text as a
 * short toast in the context the caller passes.
 */
package com.tencent.gcloud.msdk.api.login.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the login screens.
 */
public class MSDKLoginUIToast {

    private static final MSDKLoginUIToast INSTANCE = new MSDKLoginUIToast();

    public static MSDKLoginUIToast getInstance() {
        return INSTANCE;
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
