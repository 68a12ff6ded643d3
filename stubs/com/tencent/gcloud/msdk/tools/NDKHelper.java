// Stand-in for the MSDK core's native loader (the core is a host, not rebuilt here): there is no
// native core in this build.
package com.tencent.gcloud.msdk.tools;

public class NDKHelper {
    public static void loadSO() {
        MSDKLog.d("loadSO : no native MSDK core in this build");
    }
}
