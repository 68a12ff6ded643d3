/*
 * Receives the push SDK's asynchronous events and turns each one into a result for the plugin
 * callback in IT. Tag and unregister results go through handleBaseRet, which looks up the
 * request's seqID in XGPush.mSeqIDSparseArray under the same method ID that XGPush stored it with,
 * and reports to observer 501. Shown, clicked and pass-through messages carry no request, so
 * handleNotificationRet reports them to observer 502 with a fixed label. The register result is
 * only logged, because XGPush reports registration through its own callback object.
 */
package com.tencent.gcloud.msdk.push;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.push.MSDKPushRet;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.gcloud.msdk.tools.NDKHelper;

import org.json.JSONObject;

public class MSDKXGPushReceiver extends XGPushBaseReceiver {
    static {
        // Runs once when the class is first loaded, so it happens before any of the callbacks
        // below can execute.
        NDKHelper.loadSO();
    }

    /**
     * 快速写返回发布的方法
     */
    private void handleBaseRet(int errorCode, String msg, String data, int methodID) {
        // Returns null when no request for this method ID has been recorded, for example a tag
        // result arriving with no setTag call made in this process. The entry is not removed
        // afterwards, so a later result reuses the last stored seqID.
        String seqID = XGPush.mSeqIDSparseArray.get(methodID);
        int observerID = 501;
        if (null != seqID) {
            MSDKRet ret;
            // An error code of 0 gives first field 0, while any other code, such as -1, gives 9999
            // and keeps the SDK's code as the second field.
            if (errorCode == 0) {
                ret = new MSDKRet(0, errorCode, msg);
            } else {
                ret = new MSDKRet(9999, errorCode, msg);
            }

            // Every caller in this file passes empty data, so extraJson is left unset on these
            // results.
            if (!IT.isEmpty(data)) {
                ret.extraJson = data;
            }
            MSDKLog.d(" [ " + seqID + " ] callback to user");
            ret.methodNameID = methodID;
            IT.onPluginRetCallback(observerID, ret, seqID);
        } else {
            MSDKLog.e("cant find seqID for methodID : " + methodID);
        }
    }

    /**
     * 快速写返回回调消息的方法
     */
    private void handleNotificationRet(String content, String data, int methodID) {
        MSDKLog.d("handleNotificationRet content : " + content + ", extra : " + data);
        int observerID = 502;
        // Notification results are always built as successes with type -1, and they are sent under
        // the fixed label "notification receive" instead of a seqID.
        MSDKPushRet ret = new MSDKPushRet(0);
        ret.methodNameID = methodID;
        ret.notification = content;
        ret.type = -1;
        if (!IT.isEmpty(data)) {
            ret.extraJson = data;
        }
        IT.onPluginRetCallback(observerID, ret, "notification receive");
    }

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
        // With a null result, both content and data stay empty, but the handler is still called
        // with method ID 518.
        String content = "";
        if (result != null) {
            content = result.getContent();
        }
        MSDKLog.d("xgPushShowedResult : " + (result != null ? result.toString() : "NULL"));
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (result != null) {
                jsonObject.put("title", result.getTitle());
                jsonObject.put("content", result.getContent());
                jsonObject.put("customContent", result.getCustomContent());

                // Data is assigned only after all three puts succeed; if one throws, data stays
                // empty while content still holds the SDK content.
                data = jsonObject.toString();
            }
        } catch (Exception e) {
            MSDKLog.d("json exception, message : " + e.getMessage());
        }
        handleNotificationRet(content, data, 518);
    }

    // 通知的点击事件
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        String content = "";
        if (message != null) {
            // 获取自定义key-value
            content = message.getCustomContent();
        }
        MSDKLog.d("xgPushClickedResult : " + (message != null ? message.toString() : "NULL"));
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (message != null) {
                jsonObject.put("content", message.getContent());
                jsonObject.put("customContent", message.getCustomContent());

                data = jsonObject.toString();
            }
        } catch (Exception e) {
            MSDKLog.d("json exception, message : " + e.getMessage());
        }
        handleNotificationRet(content, data, 519);

        // 根据运营者的设置是否点击通知后删除所有的通知
        boolean keepNotification = IT.getConfig(XGConst.Config.KEEP_NOTIFICATIONS_IN_CENTER, false);
        // The config value defaults to false, so unless it is set true, every notification of the
        // app is cleared once a click has been reported.
        if (!keepNotification) {
            XGPushUtils.cancelAllNotifaction(context);
        }
    }

    // 设置标签的结果
    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        MSDKLog.d("onSetTagResult errorCode : " + errorCode + ", tagName : " + tagName);
        // Uses method ID 513, the same key under which XGPush.setTag stores the seqID, so the tag
        // name reaches the caller as the message.
        handleBaseRet(errorCode, tagName, "", 513);
    }

    // 删除标签的结果
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        MSDKLog.d("onDeleteTagResult errorCode : " + errorCode + ", tagName : " + tagName);
        // Uses method ID 514, matching the key that XGPush.deleteTag stores.
        handleBaseRet(errorCode, tagName, "", 514);
    }

    // 信鸽注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        // Nothing is forwarded here, because the registerPush result reaches the caller through
        // MSDKIOperatePushCallback with method ID 511.
        MSDKLog.d("errorCode : " + errorCode + ", registerResult : " + (message != null ? message.toJson().toString() : ""));
    }

    // 反注册的结果
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        MSDKLog.d("onUnregisterResult errorCode : " + errorCode);
        // Uses method ID 512, the key written by XGPush.unregisterPush just before it calls the
        // SDK.
        handleBaseRet(errorCode, "", "", 512);
    }

    // 消息透传的结果
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String content = "";
        if (message != null) {
            // For a pass-through message the reported content is the custom content, while the
            // message body goes only into the JSON data.
            content = message.getCustomContent();
        }
        MSDKLog.d("xgPushTextMessage : " + (message != null ? message.toString() : "NULL"));
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            if (message != null) {
                jsonObject.put("content", message.getContent());
                jsonObject.put("customContent", message.getCustomContent());

                data = jsonObject.toString();
            }
        } catch (Exception e) {
            MSDKLog.d("json exception, message : " + e.getMessage());
        }
        handleNotificationRet(content, data, 517);
    }

}
