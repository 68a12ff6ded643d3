// Stand-in for the MSDK core's push plug-in type (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.core.push;

import com.tencent.gcloud.msdk.api.push.MSDKLocalNotification;

public interface PushInterface {
    void registerPush(String token, String seqID);

    void unregisterPush(String seqID);

    void setAccount(String account, String seqID);

    void deleteAccount(String account, String seqID);

    void setTag(String tag, String seqID);

    void deleteTag(String tag, String seqID);

    void addLocalNotification(MSDKLocalNotification localMessage, String seqID);

    void clearLocalNotifications(String seqID);
}
