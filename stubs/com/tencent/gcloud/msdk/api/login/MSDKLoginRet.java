// Stand-in for the MSDK core's login result (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.login;

import com.tencent.gcloud.msdk.api.MSDKRet;

public class MSDKLoginRet extends MSDKRet {
    public String openID = "";
    public String channel = "";
    public int channelID;

    public MSDKLoginRet(int methodNameID, int retCode, int thirdCode, String thirdMsg) {
        super(methodNameID, retCode, thirdCode, thirdMsg);
    }

    public MSDKLoginRet(int methodNameID, int retCode, String retMsg, int thirdCode, String thirdMsg) {
        this(methodNameID, retCode, thirdCode, thirdMsg);
        this.retMsg = retMsg;
    }
}
