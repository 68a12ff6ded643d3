// Stand-in for the WeChat SDK's request (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** Whether the required fields are set; the SDK sends nothing otherwise. */
    public boolean checkArgs() {
        // This stub gives true for every request that does not override it, while the WeChat
        // OpenSDK declares checkArgs abstract, so each request type there supplies its own check.
        return true;
    }
}
