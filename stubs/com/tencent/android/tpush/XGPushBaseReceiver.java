// Stand-in for the XG push SDK's receiver (the push server is not rebuilt here). The SDK and the
// push server reach the app by broadcasting ACTION with a "type" of register, unregister, setTag,
// deleteTag, text, show or click, an "errorCode" and a "content"; show, text and click messages
// also carry "title" and "customContent".
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.tencent.android.tpush.EVENT";

    @Override
    public final void onReceive(Context context, Intent intent) {
        int errorCode = intent.getIntExtra("errorCode", 0);
        String content = intent.getStringExtra("content");
        String type = String.valueOf(intent.getStringExtra("type"));
        switch (type) {
            case "register": onRegisterResult(context, errorCode, new XGPushRegisterResult(content)); break;
            case "unregister": onUnregisterResult(context, errorCode); break;
            case "setTag": onSetTagResult(context, errorCode, content); break;
            case "deleteTag": onDeleteTagResult(context, errorCode, content); break;
            case "text": onTextMessage(context, new XGPushTextMessage(intent)); break;
            case "show": onNotifactionShowedResult(context, new XGPushShowedResult(intent)); break;
            case "click": onNotifactionClickedResult(context, new XGPushClickedResult(intent)); break;
            default: break;
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);
}
