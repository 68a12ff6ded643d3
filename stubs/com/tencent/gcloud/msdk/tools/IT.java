// Stand-in for the MSDK core's tools (the core is a host, not rebuilt here). Results that plug-ins
// hand back are logged; the settings come from assets/MSDKConfig.ini.
package com.tencent.gcloud.msdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.login.MSDKLogin;
import com.tencent.gcloud.msdk.api.login.MSDKLoginPluginInfo;
import com.tencent.gcloud.msdk.api.login.MSDKLoginRet;
import com.tencent.gcloud.msdk.core.MSDKInnerCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class IT {
    /**
     * The core's settings: "KEY = VALUE" lines of assets/MSDKConfig.ini, read once, on the first
     * lookup that finds an activity. Values put here before that read are kept.
     */
    public static final Map<String, String> CONFIG = new HashMap<>();
    private static boolean sConfigRead;
    private static final AtomicLong sSequence = new AtomicLong();

    private static String config(String key) {
        Activity activity = MSDKPlatform.getActivity();
        if (!sConfigRead && activity != null) {
            sConfigRead = true;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("MSDKConfig.ini")))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    int equals = line.indexOf('=');
                    if (equals > 0) {
                        CONFIG.putIfAbsent(line.substring(0, equals).trim(), line.substring(equals + 1).trim());
                    }
                }
            } catch (IOException e) {
                MSDKLog.e("assets/MSDKConfig.ini not read : " + e);
            }
        }
        String value = CONFIG.get(key);
        return isEmpty(value) ? null : value;
    }

    public static String getConfig(String key, String defaultValue) {
        String value = config(key);
        return value == null ? defaultValue : value;
    }

    /**
     * "1" or "true" is true, any other value false.
     */
    public static boolean getConfig(String key, boolean defaultValue) {
        String value = config(key);
        return value == null ? defaultValue : value.equals("1") || value.equalsIgnoreCase("true");
    }

    public static long getConfig(String key, long defaultValue) {
        try {
            return Long.parseLong(getConfig(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A module's debug switch: the key [MODULE]_DEBUG, as XG_DEBUG.
     */
    public static boolean getDebugConfig(String module, boolean defaultValue) {
        return getConfig(module.toUpperCase() + "_DEBUG", defaultValue);
    }

    public static String getConfigChannelID(String defaultValue) {
        return getConfig("CHANNEL_ID", defaultValue);
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNonEmpty(String value) {
        return !isEmpty(value);
    }

    public static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                try {
                    json.put(key, JSONObject.wrap(bundle.get(key)));
                } catch (JSONException e) {
                    MSDKLog.e("bundleToJson " + key + " : " + e.getMessage());
                }
            }
        }
        return json.toString();
    }

    public static long createSequenceId() {
        return sSequence.incrementAndGet();
    }

    /**
     * The key's value in the JSON text, "" when the key or the JSON is missing.
     */
    public static String getJsonString(String json, String key) {
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException | NullPointerException e) {
            return "";
        }
    }

    public static String getRetMsg(int retCode) {
        switch (retCode) {
            case 0: return "success";
            case 2: return "user cancelled";
            case 7: return "not supported";
            case 11: return "invalid argument";
            case 15: return "app not installed";
            case 16: return "app version not supported";
            case 17: return "not initialized or not configured";
            case 9999: return "third-party error";
            default: return "error " + retCode;
        }
    }

    /**
     * Decodes each given path into the map, keyed by path; a path that does not decode maps to null.
     */
    public static void queryBitmap(MSDKInnerCallback<HashMap<String, Bitmap>> callback, String... paths) {
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        try {
            for (String path : paths) {
                if (isNonEmpty(path)) {
                    bitmaps.put(path, BitmapFactory.decodeFile(path));
                }
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            callback.onResult(new MSDKRet(9999, -1, "queryBitmap failed : " + e));
            return;
        }
        callback.onNotify(bitmaps);
    }

    /**
     * A copy of the bitmap, halved until its JPEG form is at most maxBytes long.
     */
    public static Bitmap imageCompress(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        while (jpeg.size() > maxBytes && bitmap.getWidth() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, Math.max(1, bitmap.getHeight() / 2), true);
            jpeg.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        }
        return BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
    }

    /**
     * Starts the app's launch activity with the intent's extras and closes the given activity.
     */
    public static void goBackToMainActivity(Activity activity, Intent intent) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            MSDKLog.e("no launch activity in " + activity.getPackageName());
            return;
        }
        launch.putExtras(intent);
        launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(launch);
        activity.finish();
    }

    public static void reportPlugin(String msdkVersion, String channel, String sdkVersion, String seqID, String extraJson) {
        MSDKLog.d("[ " + seqID + " ] reportPlugin " + channel + " sdk " + sdkVersion + " plugin " + msdkVersion);
    }

    public static void reportLog(String type, String seqID, String json) {
        MSDKLog.d("[ " + seqID + " ] reportLog " + type + " : " + json);
    }

    /**
     * Logs a plug-in's result for its observer; a successful login plug-in result (109) becomes the
     * current login.
     */
    public static void onPluginRetCallback(int observerID, MSDKRet ret, String seqID) {
        MSDKLog.d("[ " + seqID + " ] observer " + observerID + " : " + ret);
        if (observerID == 109 && ret instanceof MSDKLoginPluginInfo && ret.retCode == 0) {
            MSDKLoginPluginInfo info = (MSDKLoginPluginInfo) ret;
            MSDKLoginRet loginRet = new MSDKLoginRet(info.methodNameID, 0, 0, "");
            loginRet.openID = info.channelOpenID;
            loginRet.channel = info.channel;
            loginRet.channelID = info.channelID;
            MSDKLogin.setLoginRet(loginRet);
        }
    }

    public static void onPluginRetCallback(int observerID, MSDKRet ret, long seqID) {
        onPluginRetCallback(observerID, ret, String.valueOf(seqID));
    }

    public static class Meta {
        /**
         * A meta-data value from the app's manifest.
         */
        public static String readFromAppLN(Context context, String key, String defaultValue) {
            try {
                Bundle metaData = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                Object value = metaData == null ? null : metaData.get(key);
                return value == null ? defaultValue : value.toString();
            } catch (PackageManager.NameNotFoundException e) {
                return defaultValue;
            }
        }
    }
}
