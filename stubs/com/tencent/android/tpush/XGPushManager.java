// Stand-in for the XG push SDK (the push server is not rebuilt here). It answers the operations
// itself: registration, accounts and tags need the access id and key; registration and account
// results go to the callback, the others to the app's XGPushBaseReceiver by broadcast. Local
// notifications are posted at once through the NotificationManager.
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class XGPushManager {
    public static final int ERROR_NOT_CONFIGURED = -1;
    public static final int ERROR_BAD_ARGUMENT = -2;
    private static final String LOCAL_CHANNEL = "xg_local";
    private static final Set<String> sAccounts = new HashSet<>();
    private static final Set<String> sTags = new HashSet<>();
    private static final List<Integer> sLocalIDs = new ArrayList<>();
    private static int sNextLocalID;

    /** The device token, made once for this install. */
    private static String token(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("xg_push", Context.MODE_PRIVATE);
        if (!prefs.contains("token")) {
            prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).apply();
        }
        return prefs.getString("token", "");
    }

    private static int configured() {
        boolean configured = XGPushConfig.accessId > 0 && XGPushConfig.accessKey != null && !XGPushConfig.accessKey.isEmpty();
        return configured ? 0 : ERROR_NOT_CONFIGURED;
    }

    private static int check(String argument) {
        int errorCode = configured();
        return errorCode == 0 && (argument == null || argument.isEmpty()) ? ERROR_BAD_ARGUMENT : errorCode;
    }

    private static void answer(Context context, int errorCode, String content, XGIOperateCallback callback) {
        if (errorCode == 0) {
            callback.onSuccess(token(context), 0);
        } else {
            callback.onFail(content, errorCode, errorCode == ERROR_NOT_CONFIGURED ? "access id or access key not set" : "bad argument : " + content);
        }
    }

    private static void broadcast(Context context, String type, int errorCode, String content) {
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(context.getPackageName())
                .putExtra("type", type).putExtra("errorCode", errorCode).putExtra("content", content));
    }

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        int errorCode = configured();
        if (errorCode == 0) {
            XGPushConfig.isUsedFcmPush = XGPushConfig.fcmPush;
        }
        answer(context, errorCode, account, callback);
        broadcast(context, "register", errorCode, errorCode == 0 ? token(context) : "");
    }

    public static void unregisterPush(Context context) {
        broadcast(context, "unregister", configured(), "");
    }

    public static void bindAccount(Context context, String account, XGIOperateCallback callback) {
        int errorCode = check(account);
        if (errorCode == 0) {
            sAccounts.add(account);
        }
        answer(context, errorCode, account, callback);
    }

    /** Fails with ERROR_BAD_ARGUMENT for an account that is not bound. */
    public static void delAccount(Context context, String account, XGIOperateCallback callback) {
        int errorCode = check(account);
        if (errorCode == 0 && !sAccounts.remove(account)) {
            errorCode = ERROR_BAD_ARGUMENT;
        }
        answer(context, errorCode, account, callback);
    }

    public static void setTag(Context context, String tag) {
        int errorCode = check(tag);
        if (errorCode == 0) {
            sTags.add(tag);
        }
        broadcast(context, "setTag", errorCode, tag);
    }

    /** Fails with ERROR_BAD_ARGUMENT for a tag that is not set. */
    public static void deleteTag(Context context, String tag) {
        int errorCode = check(tag);
        if (errorCode == 0 && !sTags.remove(tag)) {
            errorCode = ERROR_BAD_ARGUMENT;
        }
        broadcast(context, "deleteTag", errorCode, tag);
    }

    /**
     * Uses only the title and content and ignores the date, hour, minute, ring, vibrate and action
     * fields, whereas the XG SDK shows a local message at the time those fields give.
     */
    public static long addLocalNotification(Context context, XGLocalMessage message) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(LOCAL_CHANNEL, "Local notifications", NotificationManager.IMPORTANCE_DEFAULT));
        int id = ++sNextLocalID;
        manager.notify(id, new Notification.Builder(context, LOCAL_CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(message.values.getString("title"))
                .setContentText(message.values.getString("content"))
                .build());
        sLocalIDs.add(id);
        return id;
    }

    public static void clearLocalNotifications(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (int id : sLocalIDs) {
            manager.cancel(id);
        }
        sLocalIDs.clear();
    }
}
