// Stand-in for what a login plug-in hands the MSDK core (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.login;

import com.tencent.gcloud.msdk.api.MSDKRet;

public class MSDKLoginPluginInfo extends MSDKRet {
    public long seqID;
    public String channel = "";
    public int channelID;
    public String channelOpenID = "";
    public String pluginData = "";

    public MSDKLoginPluginInfo() {
        super(0);
    }

    public MSDKLoginPluginInfo(int methodNameID) {
        super(methodNameID, 0);
    }
}
