// Stand-in for the WeChat SDK's WXOpenBusinessView (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelbiz;

import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXOpenBusinessView {
    public static class Req extends BaseReq {
        public String businessType;
        public String query;
        public String extInfo;

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(businessType);
        }
    }
}
