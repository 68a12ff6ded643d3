// Stand-in for the XG push SDK's messages (the push server is not rebuilt here): what a push
// broadcast carries in "title", "content" and "customContent".
package com.tencent.android.tpush;

import android.content.Intent;

abstract class XGPushBaseMessage {
    private final String mTitle;
    private final String mContent;
    private final String mCustomContent;

    XGPushBaseMessage(Intent intent) {
        mTitle = intent.getStringExtra("title");
        mContent = intent.getStringExtra("content");
        mCustomContent = intent.getStringExtra("customContent");
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getCustomContent() {
        return mCustomContent;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{title=" + mTitle + ", content=" + mContent + ", customContent=" + mCustomContent + "}";
    }
}
