// Stand-in for the XG push SDK's XGPushClickedResult (the push server is not rebuilt here).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushBaseMessage {
    XGPushClickedResult(Intent intent) {
        super(intent);
    }
}
