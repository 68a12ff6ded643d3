// Stand-in for the MSDK core's tools (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.tools;

import com.tencent.gcloud.msdk.api.login.MSDKLogin;
import com.tencent.gcloud.msdk.api.login.MSDKLoginRet;

public class MSDKTools {
    /**
     * The openid of the current login when it was made through that channel, else "".
     */
    public static String getLoginChannelOpenID(String channel) {
        MSDKLoginRet loginRet = MSDKLogin.getLoginRet();
        return loginRet != null && loginRet.channel.equals(channel) ? loginRet.openID : "";
    }
}
