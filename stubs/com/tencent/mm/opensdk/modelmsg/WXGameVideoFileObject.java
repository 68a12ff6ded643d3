// Stand-in for the WeChat SDK's WXGameVideoFileObject (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXGameVideoFileObject implements WXMediaMessage.IMediaObject {
    public String videoUrl;
    public String filePath;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(videoUrl) || !TextUtils.isEmpty(filePath);
    }
}
