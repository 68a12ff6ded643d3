// Stand-in for the WeChat SDK's WXImageObject (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    /** Keeps the image as PNG bytes. */
    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        imageData = png.toByteArray();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public boolean checkArgs() {
        // Any non-empty data or path passes here, while the OpenSDK also enforces size and
        // path-length limits.
        return imageData != null && imageData.length > 0 || !TextUtils.isEmpty(imagePath);
    }
}
