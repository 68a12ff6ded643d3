// Stand-in for the WeChat SDK's SendMessageToWX (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
        public String userOpenId;

        @Override
        public boolean checkArgs() {
            // The OpenSDK also checks the message's own limits, such as thumbnail size and title
            // length, which this stub skips.
            return message != null && message.mediaObject != null && message.mediaObject.checkArgs();
        }
    }
}
