// Stand-in for the MSDK core's share / message request (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.friend;

import com.tencent.gcloud.msdk.api.MSDKRet;

public class MSDKFriendReqInfo {
    public int type;
    public String user = "";
    public String title = "";
    public String desc = "";
    public String link = "";
    public String imagePath = "";
    public String thumbPath = "";
    public String mediaPath = "";
    public String extraJson = "";

    @Override
    public String toString() {
        return MSDKRet.fieldsToJson(this);
    }
}
