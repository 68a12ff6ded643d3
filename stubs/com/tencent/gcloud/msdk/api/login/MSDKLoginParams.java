// Stand-in for the MSDK core's login parameters (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.login;

import com.tencent.gcloud.msdk.api.MSDKBaseParams;

public class MSDKLoginParams extends MSDKBaseParams {
    public String channel = "";
    public String permissions = "";
    public String subChannel = "";
}
