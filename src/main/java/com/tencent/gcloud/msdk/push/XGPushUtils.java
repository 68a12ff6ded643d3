/*
 * Cancels every notification the app has posted, through the system NotificationManager. Any
 * exception, such as one from a null context, is logged and ignored.
 */
package com.tencent.gcloud.msdk.push;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.gcloud.msdk.tools.MSDKLog;

public class XGPushUtils {
    public static void cancelAllNotifaction(Context context) {
        try {
            MSDKLog.d("XGPushUtilscancelAllNotifaction invoked");
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        } catch (Exception e) {
            MSDKLog.d("cancelAllNotifaction error : " + e.getMessage());
        }
    }
}
