// Stand-in for the MSDK core's wake-up observer type (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.core.interfaces;

import android.content.Intent;

public interface IWakeup {
    void notifyReceiveIntent(Intent intent);
}
