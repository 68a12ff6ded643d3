// Stand-in for the MSDK core's call parameters (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api;

public class MSDKBaseParams {
    public String seqID = "";
    public int methodID;
    public String extraJson = "";

    @Override
    public String toString() {
        return MSDKRet.fieldsToJson(this);
    }
}
