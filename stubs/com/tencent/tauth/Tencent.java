// Stand-in for the QQ SDK (QQ is another app; this talks to it by intents). login starts QQ for a
// result; QQ answers with RESULT_OK and its JSON in "key_response", with RESULT_CANCELED, or with
// "key_error_code" and "key_error_msg".
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    private static final String TAG = "Tencent";
    private final String mAppId;
    private String mOpenId = "";
    private String mAccessToken = "";

    private Tencent(String appId, Context context) {
        mAppId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored in this stub, whereas the QQ SDK records when the token expires.
        mAccessToken = accessToken;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Log.d(TAG, "login appid=" + mAppId + " scope=" + scope);
        activity.startActivityForResult(new Intent("com.tencent.tauth.LOGIN").setPackage("com.tencent.mobileqq")
                .putExtra("appid", mAppId).putExtra("scope", scope), REQUEST_LOGIN);
        return 0;
    }

    public void logout(Context context) {
        Log.d(TAG, "logout openid=" + mOpenId);
        mOpenId = "";
        mAccessToken = "";
    }

    public void releaseResource() {
        // This stub only logs, whereas the QQ SDK frees the resources it holds.
        Log.d(TAG, "releaseResource appid=" + mAppId);
    }

    /**
     * Hands QQ's answer to a login request to the listener; false for any other request.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data == null || data.hasExtra("key_error_code")) {
            listener.onError(data == null ? new UiError(-1, "no data from QQ")
                    : new UiError(data.getIntExtra("key_error_code", -1), data.getStringExtra("key_error_msg")));
        } else {
            try {
                listener.onComplete(new JSONObject(String.valueOf(data.getStringExtra("key_response"))));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response from QQ : " + e.getMessage()));
            }
        }
        return true;
    }
}
