// Stand-in for the WeChat SDK's WXAppExtendObject (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(extInfo) || !TextUtils.isEmpty(filePath);
    }
}
