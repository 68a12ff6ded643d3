// Stand-in for the XG push SDK's XGPushShowedResult (the push server is not rebuilt here).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushBaseMessage {
    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
