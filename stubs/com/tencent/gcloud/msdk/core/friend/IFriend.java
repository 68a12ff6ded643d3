// Stand-in for the MSDK core's friend plug-in type (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.core.friend;

import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;

public interface IFriend {
    boolean isBackendSupported(int methodID, int type, String seqID);

    boolean needOpenid2Uid(int methodID, MSDKFriendReqInfo reqInfo, String seqID);

    void share(MSDKFriendReqInfo reqInfo, String seqID, int observerID);

    void sendMessage(MSDKFriendReqInfo reqInfo, String seqID, int observerID);

    void addFriend(MSDKFriendReqInfo reqInfo, String seqID, int observerID);

    void queryFriends(String subChannel, int page, int count, boolean isInGame, String seqID, String extra);

    void sendToGameCenter(MSDKFriendReqInfo reqInfo, String seqID, int observerID);
}
