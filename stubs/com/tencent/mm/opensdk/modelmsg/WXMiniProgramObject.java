// Stand-in for the WeChat SDK's WXMiniProgramObject (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public boolean withShareTicket;
    public int miniprogramType;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(webpageUrl);
    }
}
