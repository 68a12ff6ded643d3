/*
 * Implements PushInterface on top of the push SDK. The constructor reads config and manifest
 * values once, turns them into SDK debug, FCM, vendor-channel and credential settings, and keeps
 * the application context. Every operation that has a seqID first checks that context; if it is
 * missing, it reports MSDKRet(methodID, 17) to observer 501 and stops. Register and account calls
 * pass an MSDKIOperatePushCallback that carries the method ID and seqID. Tag and unregister calls
 * instead store the seqID in the shared static map, so that MSDKXGPushReceiver can match the later
 * SDK event. Local-notification calls report no result.
 */
package com.tencent.gcloud.msdk.push;

import android.content.Context;
import android.util.SparseArray;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.push.MSDKLocalNotification;
import com.tencent.gcloud.msdk.core.push.PushInterface;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import org.json.JSONObject;

/**
 * 实现功能
 * 1. 初始化信鸽
 */

public class XGPush implements PushInterface {
    /**
     * Label for IT.reportLog, which only registerPush and unregisterPush use.
     */
    private final String MSDK_XG_PUSH_REPORT_TYPE = "XGPush";
    /**
     * Keys are method IDs (512, 513, 514) and values are the latest seqID; a second call for the
     * same method overwrites the first before its result arrives.
     */
    static final SparseArray<String> mSeqIDSparseArray = new SparseArray<>();
    /**
     * Stays null if construction stopped early, and each operation checks it before touching the
     * SDK.
     */
    private Context mCurContext;

    /**
     * 构造函数, 初始化代码
     */
    public XGPush() {
        // Returning here skips all SDK configuration, so every later call fails with error 17 or
        // does nothing.
        if (null == MSDKPlatform.getActivity() ) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            return;
        }
        // Keeps the application context, not the activity, because this reference is held for the
        // life of the object.
        mCurContext = MSDKPlatform.getActivity().getApplicationContext();

        boolean isDebug = IT.getDebugConfig(XGConst.Config.MSDK_XG_DEBUG, false);
        XGPushConfig.enableDebug(mCurContext, isDebug);
        MSDKLog.d("enableDebug : " + isDebug);

        // FCM is enabled unless the config explicitly says false.
        boolean isEnableFcm = IT.getConfig(XGConst.Config.XG_FCM_ENABLE, true);
        XGPushConfig.enableFcmPush(mCurContext, isEnableFcm);
        MSDKLog.d("enableFcmPush : " + isEnableFcm);

        // 华为推送的设置
        boolean isEnableHuawei = IT.getConfig(XGConst.Config.OtherPush.XG_HUAWEI_ENABLE, true);
        // Only the manifest id is checked here; no Huawei id is passed to the SDK. It only marks
        // vendor config as present and turns on Huawei debug when debug is on.
        String huaweiPushAppId = IT.Meta.readFromAppLN(mCurContext, XGConst.Config.OtherPush.XG_HUAWEI_META_APP_ID, "");
        boolean hasOtherPushConfig = false;
        if (isEnableHuawei && !IT.isEmpty(huaweiPushAppId)) {
            hasOtherPushConfig = true;
            MSDKLog.d("huawei push app id : " + huaweiPushAppId);
            if (isDebug)
                XGPushConfig.setHuaweiDebug(true);
        }

        // 小米推送的设置
        boolean isEnableXiaomi = IT.getConfig(XGConst.Config.OtherPush.XG_XIAOMI_ENABLE, true);
        String xiaomiPushAppId = IT.getConfig(XGConst.Config.OtherPush.XG_XIAOMI_APP_ID, "");
        String xiaomiPushAppKey = IT.getConfig(XGConst.Config.OtherPush.XG_XIAOMI_APP_KEY, "");
        // Xiaomi needs its flag, which defaults to true, plus both a non-empty id and a non-empty
        // key; with either one missing, nothing is set.
        if (isEnableXiaomi && !IT.isEmpty(xiaomiPushAppId) && !IT.isEmpty(xiaomiPushAppKey)) {
            hasOtherPushConfig = true;
            XGPushConfig.setMiPushAppId(mCurContext, xiaomiPushAppId);
            XGPushConfig.setMiPushAppKey(mCurContext, xiaomiPushAppKey);
            MSDKLog.d("xiaomi push enabled : " + xiaomiPushAppId);
        }

        // 魅族推送的设置
        boolean isEnableFlyme = IT.getConfig(XGConst.Config.OtherPush.XG_FLYME_ENABLE, true);
        String flymePushAppId = IT.getConfig(XGConst.Config.OtherPush.XG_FLYME_APP_ID, "");
        String flymePushAppKey = IT.getConfig(XGConst.Config.OtherPush.XG_FLYME_APP_KEY, "");
        if (isEnableFlyme && !IT.isEmpty(flymePushAppId) && !IT.isEmpty(flymePushAppKey)) {
            XGPushConfig.setMzPushAppId(mCurContext, flymePushAppId);
            XGPushConfig.setMzPushAppKey(mCurContext, flymePushAppKey);
            hasOtherPushConfig = true;
            MSDKLog.d("meizu flyme push enabled : " + flymePushAppId);
        }

        // 代码中注意是否启用第三方推送
        boolean isEnableOtherPush = IT.getConfig(XGConst.Config.OtherPush.XG_OTHER_ENABLE, hasOtherPushConfig);
        // An explicit XG_OTHER_ENABLE value wins; otherwise the default is whether any vendor
        // above was configured, so setting only the Xiaomi id and key yields true.
        XGPushConfig.enableOtherPush(mCurContext, isEnableOtherPush);
        MSDKLog.d("enableOtherPush : " + isEnableOtherPush);

        // A missing id or key still reaches the SDK, as 0 and an empty string.
        long accessId = IT.getConfig(XGConst.Config.XG_V2_ACCESS_ID_ANDROID, 0L);
        String accessKey = IT.getConfig(XGConst.Config.XG_V2_ACCESS_KEY_ANDROID, "");
        XGPushConfig.setAccessId(mCurContext, accessId);
        XGPushConfig.setAccessKey(mCurContext, accessKey);
        MSDKLog.d("Access ID : " + accessId);
        IT.reportPlugin("5.2.000.4496",
                XGConst.MSDK_XG_CHANNEL, "4.05", null, null);
    }

    @Override
    public void registerPush(String token, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] register with " + token);
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501,
                    new MSDKRet(511, 17),
                    seqID);
            return;
        }

        // Method ID 511 makes the callback's success path also attach the FCM token.
        XGPushManager.registerPush(mCurContext, token, new MSDKIOperatePushCallback(511, seqID));
        IT.reportLog(MSDK_XG_PUSH_REPORT_TYPE, seqID, "{\"method\":\"registerPush\"}");
    }


    @Override
    public void unregisterPush(String seqID) {
        MSDKLog.d(" [ " + seqID + " ] unregister push");
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501,
                    new MSDKRet(512, 17),
                    seqID);
            return;
        }
        // The seqID must be stored before the SDK call so that onUnregisterResult in the receiver
        // can find it.
        mSeqIDSparseArray.put(512, seqID);
        XGPushManager.unregisterPush(mCurContext);
        IT.reportLog(MSDK_XG_PUSH_REPORT_TYPE, seqID, "{\"method\":\"unregisterPush\"}");
    }

    @Override
    public void setAccount(String account, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] setAccount with " + account);
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501,
                    new MSDKRet(520, 17),
                    seqID);
            return;
        }

        // Account results come back through the callback object, so the seqID travels with the
        // call instead of through the shared map.
        XGPushManager.bindAccount(mCurContext, account, new MSDKIOperatePushCallback(520, seqID));
    }

    @Override
    public void deleteAccount(String account, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] deleteAccount with " + account);
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501,
                    new MSDKRet(521, 17),
                    seqID);
            return;
        }

        XGPushManager.delAccount(mCurContext, account, new MSDKIOperatePushCallback(521, seqID));
    }

    @Override
    public void setTag(String tag, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] setTag with " + tag);
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501,
                    new MSDKRet(513, 17),
                    seqID);
            return;
        }

        mSeqIDSparseArray.put(513, seqID);
        // The result arrives later in MSDKXGPushReceiver.onSetTagResult under key 513.
        XGPushManager.setTag(mCurContext, tag);
    }

    @Override
    public void deleteTag(String tag, String seqID) {
        MSDKLog.d(" [ " + seqID + " ] delete tag with " + tag);
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            IT.onPluginRetCallback(501,
                    new MSDKRet(514, 17),
                    seqID);
            return;
        }
        mSeqIDSparseArray.put(514, seqID);
        XGPushManager.deleteTag(mCurContext, tag);
    }

    @Override
    public void addLocalNotification(MSDKLocalNotification localMessage, String seqID) {
        // localMessage must be non-null, because its title is read before any check and outside
        // the try block.
        MSDKLog.d("[ " + seqID + " ] addLocalNotification with localMessage titlem : " + localMessage.title);
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            // Unlike the calls that take a seqID, this reports nothing to the caller when the
            // context is missing.
            return;
        }

        try {
            XGLocalMessage localMsg = new XGLocalMessage();
            localMsg.setType(localMessage.type);
            localMsg.setTitle(localMessage.title);
            localMsg.setContent(localMessage.content);
            localMsg.setDate(localMessage.date);
            localMsg.setHour(localMessage.hour);
            localMsg.setMin(localMessage.min);
            localMsg.setRing(localMessage.ring);
            localMsg.setRing_raw(localMessage.ringRaw);
            localMsg.setLights(localMessage.lights);
            localMsg.setVibrate(localMessage.vibrate);
            localMsg.setIcon_res(localMessage.iconRes);
            localMsg.setPackageDownloadUrl(localMessage.packageDownloadUrl);
            localMsg.setBuilderId(localMessage.builderID);
            localMsg.setStyle_id(localMessage.styleID);
            // A negative action type becomes 1, and this is written back into the caller's object;
            // for example, -1 is sent as 1.
            if (localMessage.actionType < 0) {
                localMessage.actionType = 1;
            }
            localMsg.setAction_type(localMessage.actionType);
            localMsg.setActivity(localMessage.activity);
            localMsg.setUrl(localMessage.url);
            localMsg.setIntent(localMessage.intent);
            localMsg.setPackageName(localMessage.packageName);

            MSDKLog.d(" [ " + seqID + " ] message : " + localMsg.toString());
            // The returned notification ID is only logged and never reported back.
            long notificationID = XGPushManager.addLocalNotification(mCurContext, localMsg);
            MSDKLog.d(" [ " + seqID + " ]  local notification ID " + notificationID);

        } catch (Exception e) {
            // Any exception from building or adding the message is logged at debug level and
            // swallowed.
            MSDKLog.d(" [ " + seqID + " ] unknown error occur : " + e.getMessage());
        }
    }

    @Override
    public void clearLocalNotifications(String seqID) {
        MSDKLog.d(" [ " + seqID + " ] clear local notification ");
        if (null == mCurContext) {
            MSDKLog.e("must execute MSDKPlatform.initialize() first !!!");
            return;
        }

        // Reports no result, whether it succeeds or fails.
        XGPushManager.clearLocalNotifications(mCurContext);
    }

    /**
     * 消息推送操作回调
     */
    class MSDKIOperatePushCallback implements XGIOperateCallback {

        /**
         * The method ID and seqID are fixed at creation, so each asynchronous SDK result is routed
         * to the request that started it.
         */
        public int mMethodID;
        public String mSeqID;

        public MSDKIOperatePushCallback(int methodID, String seqID) {
            mMethodID = methodID;
            mSeqID = seqID;
        }

        // 操作成功
        @Override
        public void onSuccess(Object data, int flag) {
            MSDKLog.d("[ " + mSeqID + " ] MSDKIOperatePushCallback success, token is ：" + data + ", methodID : " + mMethodID);
            int observerID = 501;
            MSDKRet ret = new MSDKRet(0);
            ret.methodNameID = mMethodID;
            JSONObject jsonObject = new JSONObject();
            // 执行回调函数
            try {
                // If data is null this throws; the catch below logs it and the success still goes
                // out with extraJson "{}".
                jsonObject.put("xgToken", data.toString());
                String firebaseToken;
                // Only registration (511) adds pushToken, and only when the SDK flag is exactly
                // TRUE; a null flag counts as false.
                if (mMethodID == 511
                        && Boolean.TRUE.equals(XGPushConfig.isUsedFcmPush)) {
                    firebaseToken = FirebaseInstanceId.getInstance().getToken();
                    jsonObject.put("pushToken", firebaseToken);
                }
            } catch (Exception e) {
                MSDKLog.e(e.getMessage());
            }
            // Set even after an exception, with whatever keys were added before it.
            ret.extraJson = jsonObject.toString();

            IT.onPluginRetCallback(observerID, ret, mSeqID);
        }

        // 操作失败
        @Override
        public void onFail(Object data, int errCode, String msg) {
            MSDKLog.e("[ " + mSeqID + " ] MSDKIOperatePushCallback fail, error code : " + errCode + " message ：" + msg + ", methodID : " + mMethodID);
            int observerID = 501;
            // Every failure uses 9999 as the first field and keeps the SDK's error code and
            // message.
            MSDKRet ret = new MSDKRet(9999, errCode, msg);
            ret.methodNameID = mMethodID;
            // 执行回调函数
            IT.onPluginRetCallback(observerID, ret, mSeqID);
        }
    }
}
