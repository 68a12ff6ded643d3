// Stand-in for the WeChat SDK's WXLaunchMiniProgram (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {
    public static class Req extends BaseReq {
        public String userName;
        public String path;
        public int miniprogramType;

        @Override
        public boolean checkArgs() {
            // Only userName is checked here, while the OpenSDK also rejects a miniprogramType
            // outside 0 to 2.
            return !TextUtils.isEmpty(userName);
        }
    }
}
