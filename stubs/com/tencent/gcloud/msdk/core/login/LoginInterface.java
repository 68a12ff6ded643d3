// Stand-in for the MSDK core's login plug-in type (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.core.login;

import com.tencent.gcloud.msdk.api.MSDKBaseParams;
import com.tencent.gcloud.msdk.api.login.MSDKLoginParams;

public interface LoginInterface {
    void login(MSDKLoginParams params);

    void logout(MSDKBaseParams params);
}
