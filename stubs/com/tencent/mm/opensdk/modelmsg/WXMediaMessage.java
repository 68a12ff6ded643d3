// Stand-in for the WeChat SDK's message (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    public String title;
    public String description;
    public String mediaTagName;
    public String messageAction;
    public String messageExt;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    /** Keeps the thumbnail as JPEG bytes. */
    public void setThumbImage(Bitmap thumb) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        thumbData = jpeg.toByteArray();
    }

    public interface IMediaObject {
        boolean checkArgs();
    }
}
