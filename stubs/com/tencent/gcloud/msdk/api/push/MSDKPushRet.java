// Stand-in for the MSDK core's push result (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.push;

import com.tencent.gcloud.msdk.api.MSDKRet;

public class MSDKPushRet extends MSDKRet {
    public String notification = "";
    public int type;

    public MSDKPushRet(int retCode) {
        super(retCode);
    }
}
