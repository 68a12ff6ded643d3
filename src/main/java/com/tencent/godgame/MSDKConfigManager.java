/*
 * Loads switches from the MSDKConfig.ini asset into a static map once and serves lookups from it.
 * onCreate must run first: it calls init, logs the Adjust token and the environment chosen by
 * isDebug, then initializes MSDKReport with a module list. Until then get returns null and isDebug
 * returns false.
 */
package com.tencent.godgame;

import android.app.Activity;
import android.util.Log;

import com.tencent.gcloud.msdk.api.report.MSDKReport;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * MSDK开关配置接口
 */
class MSDKConfigManager {

    // 日志Tag
    private static final String TAG = "MSDKConfig";

    private static boolean initialized = false;
    private static Map<String, String> database = new HashMap<>();

    private static boolean __isAdjustReady = true;
    public static boolean isAdjustReady() {
        return __isAdjustReady;
    }


    /**
     * 初始化配置
     */
    private static void init() {
        if (initialized) {
            return;
        }
        // Set before reading, so a failed or partial read is never retried.
        initialized = true;
        // 初始化配置文件，只初始化MSDKConfig.ini中，利用键值对的方式，用"="分隔
        Activity activity = UnityPlayer.currentActivity;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("MSDKConfig.ini")));
            String temp = null;
            // Splitting needs whitespace before "=": "KEY = v" gives [KEY, v], while "KEY=v" stays
            // one piece and is dropped at the length check.
            Pattern patternSpace = Pattern.compile("\\s=\\s*");
            Pattern isEmpty = Pattern.compile("^\\s*$");
            Pattern isTitle = Pattern.compile("^\\[.*");
            while ((temp = reader.readLine()) != null) {
                if (Pattern.matches(isEmpty.pattern(), temp)) {
                    continue;
                }
                // Section headers are skipped without scoping keys, so a repeated key in a later
                // section overwrites the earlier one.
                if (Pattern.matches(isTitle.pattern(), temp)) {
                    continue;
                }
                String[] pair = patternSpace.split(temp.trim());
                // A value that itself contains a spaced "=" yields three parts and is ignored.
                if (pair.length == 2) {
                    database.put(pair[0], pair[1]);
                }
            }
        } catch (Exception e) {
            // A missing asset or null activity lands here and keeps whatever was loaded so far.
            e.printStackTrace();
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取配置参数
     *
     * @param key 键
     * @return 对应的键值
     */
    static String get(String key) {
        return database.get(key);
    }

    /**
     * 是否开启Debug（关系到是否在测试环境）
     *
     * @return true开启
     */
    static boolean isDebug() {
        String debug = get("MSDK_DEBUG");
        // Any value other than "0", such as "1" or "true", enables debug.
        return debug != null && !debug.equals("0");
    }

    /**
     * OnCreate的时候初始化配置并且进行Adjust初始化
     */
    static void onCreate() {
        init();
        Log.i(TAG, String.format("[Adjust] init => app_token=%s environment=%s", get("ADJUST_APP_TOKEN_ANDROID"), isDebug() ? "sandbox" : "production"));
        String moduleStr = "Adjust,Facebook,Beacon,TDM";
        MSDKReport.init(moduleStr);
    }
}
