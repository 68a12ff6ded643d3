// Stand-in for the WeChat SDK: WeChat is another app, so this talks to it by intents.
// A request goes to the package com.tencent.mm with "_wxapi_command" (the request's class, as
// "SendMessageToWX") and each public field of the request under "_wxapi_<field>"; an object field
// puts its class's name under its key and its own fields under "<key>_<field>".
// WeChat answers by starting the app's WeChat activity: a response carries
// "_wxapi_baseresp_errcode", "_wxapi_baseresp_errstr", "_wxapi_baseresp_transaction"; a request
// carries "_wxapi_command" ShowMessageFromWX or LaunchFromWX, "_wxapi_basereq_openid" and the
// message ext in "_wxobject_message_ext".
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class WXAPIFactory {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IntentWXAPI(context, appId);
    }

    private static class IntentWXAPI implements IWXAPI {
        private final Context mContext;
        private String mAppId;

        IntentWXAPI(Context context, String appId) {
            mContext = context;
            mAppId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            // This stub only stores the id; the WeChat SDK's registerApp also registers the app
            // with WeChat.
            mAppId = appId;
            return !TextUtils.isEmpty(appId);
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent.hasExtra("_wxapi_baseresp_errcode")) {
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.errStr = intent.getStringExtra("_wxapi_baseresp_errstr");
                resp.transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                handler.onResp(resp);
                return true;
            }
            String command = intent.getStringExtra("_wxapi_command");
            BaseReq req = "ShowMessageFromWX".equals(command) ? new ShowMessageFromWX.Req()
                    : "LaunchFromWX".equals(command) ? new LaunchFromWX.Req() : null;
            if (req == null) {
                return false;
            }
            req.openId = intent.getStringExtra("_wxapi_basereq_openid");
            handler.onReq(req);
            return true;
        }

        private PackageInfo wechat() {
            try {
                return mContext.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public boolean isWXAppInstalled() {
            return wechat() != null;
        }

        /** The installed WeChat's version code, 0 without WeChat. */
        @Override
        public int getWXAppSupportAPI() {
            PackageInfo wechat = wechat();
            return wechat == null ? 0 : wechat.versionCode;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!req.checkArgs()) {
                return false;
            }
            Bundle extras = new Bundle();
            extras.putString("_wxapi_appid", mAppId);
            extras.putString("_wxapi_command", req.getClass().getEnclosingClass().getSimpleName());
            try {
                put(extras, "_wxapi_", req);
                mContext.startActivity(new Intent().setPackage(WECHAT_PACKAGE).putExtras(extras)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            } catch (IllegalAccessException | RuntimeException e) {
                return false;
            }
        }

        private static void put(Bundle extras, String prefix, Object object) throws IllegalAccessException {
            for (Field field : object.getClass().getFields()) {
                Object value = field.get(object);
                String key = prefix + field.getName();
                if (Modifier.isStatic(field.getModifiers()) || value == null) {
                    continue;
                } else if (value instanceof String) {
                    extras.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    extras.putInt(key, (Integer) value);
                } else if (value instanceof Boolean) {
                    extras.putBoolean(key, (Boolean) value);
                } else if (value instanceof byte[]) {
                    extras.putByteArray(key, (byte[]) value);
                } else {
                    extras.putString(key, value.getClass().getSimpleName());
                    put(extras, key + "_", value);
                }
            }
        }
    }
}
