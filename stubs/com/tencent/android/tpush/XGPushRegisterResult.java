// Stand-in for the XG push SDK's registration result (the push server is not rebuilt here).
package com.tencent.android.tpush;

import org.json.JSONException;
import org.json.JSONObject;

public class XGPushRegisterResult {
    private final String mToken;

    XGPushRegisterResult(String token) {
        mToken = token;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("token", mToken);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
