// Stand-in for the XG push SDK's XGPushTextMessage (the push server is not rebuilt here).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends XGPushBaseMessage {
    XGPushTextMessage(Intent intent) {
        super(intent);
    }
}
