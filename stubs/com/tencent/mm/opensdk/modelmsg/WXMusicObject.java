// Stand-in for the WeChat SDK's WXMusicObject (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(musicUrl) || !TextUtils.isEmpty(musicDataUrl);
    }
}
