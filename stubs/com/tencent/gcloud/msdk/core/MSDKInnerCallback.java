// Stand-in for the MSDK core's internal callback (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.core;

import com.tencent.gcloud.msdk.api.MSDKRet;

public abstract class MSDKInnerCallback<T> {
    protected final String seqID;

    public MSDKInnerCallback(String seqID) {
        this.seqID = seqID;
    }

    /** A failure, reported instead of onNotify. */
    public abstract void onResult(MSDKRet ret);

    public abstract void onNotify(T data);
}
