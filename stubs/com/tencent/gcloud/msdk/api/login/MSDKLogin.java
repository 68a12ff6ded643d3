// Stand-in for the MSDK core's login module (the core is a host, not rebuilt here): it keeps the
// latest successful login.
package com.tencent.gcloud.msdk.api.login;

public class MSDKLogin {
    private static MSDKLoginRet sLoginRet;

    public static MSDKLoginRet getLoginRet() {
        return sLoginRet;
    }

    public static void setLoginRet(MSDKLoginRet loginRet) {
        sLoginRet = loginRet;
    }
}
