// Stand-in for the Beacon report SDK (Beacon's server is not rebuilt here): events are recorded
// in memory and logged instead of uploaded.
package com.tencent.beacon.event;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserAction {
    private static final String TAG = "Beacon";
    public static boolean logAble;
    public static String channelID = "";
    public static String userID = "";
    public static String appKey = "";
    public static boolean initialized;
    /** Each recorded event as "name params realTime=... user=...". */
    public static final List<String> events = new ArrayList<>();

    public static void setLogAble(boolean log, boolean detail) {
        logAble = log || detail;
    }

    public static void setChannelID(String id) {
        channelID = id;
    }

    public static void setUserID(String id) {
        userID = id;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /**
     * Starts recording for the current app key; without a key nothing is recorded.
     */
    public static boolean initUserAction(Context context, boolean isAutoUpload) {
        initialized = appKey != null && !appKey.isEmpty();
        Log.d(TAG, "initUserAction appKey=" + appKey + " initialized=" + initialized);
        return initialized;
    }

    /**
     * A fixed string here, where the Beacon SDK returns its own version.
     */
    public static String getSDKVersion() {
        return "stand-in-1.0";
    }

    public static boolean onUserAction(String eventName, boolean isSucceed, long elapse, long size,
                                       Map<String, String> params, boolean isRealTime) {
        if (!initialized) {
            Log.e(TAG, "onUserAction " + eventName + " refused: no app key");
            return false;
        }
        String event = eventName + " " + params + " realTime=" + isRealTime + " user=" + userID;
        events.add(event);
        if (logAble) {
            Log.d(TAG, "onUserAction " + event);
        }
        return true;
    }
}
