// Stand-in for the XG push SDK's settings (the push server is not rebuilt here): it keeps them.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static boolean debug;
    public static boolean fcmPush;
    public static boolean huaweiDebug;
    public static String miPushAppId = "";
    public static String miPushAppKey = "";
    public static String mzPushAppId = "";
    public static String mzPushAppKey = "";
    public static boolean otherPush;
    public static long accessId;
    public static String accessKey = "";
    /** Whether the last registration used FCM; null before any registration. */
    public static Boolean isUsedFcmPush;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void enableFcmPush(Context context, boolean enable) {
        fcmPush = enable;
    }

    public static void setHuaweiDebug(boolean enable) {
        huaweiDebug = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setMzPushAppId(Context context, String appId) {
        mzPushAppId = appId;
    }

    public static void setMzPushAppKey(Context context, String appKey) {
        mzPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }
}
