/*
 * Writes a message to the Android debug log under a fixed tag, but only while the static debug
 * flag is set.
 */
package com.tencent.gcloud.httpdns.report;

import android.util.Log;

public class Logger {
    private static boolean sDebug = true;
    private static String TAG = "WGGetHostByName";

    public static void d(String message){
        if(sDebug){
            Log.d(TAG, message);
        }
    }
}
