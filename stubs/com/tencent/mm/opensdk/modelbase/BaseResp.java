// Stand-in for the WeChat SDK's response (WeChat is another app, reached by intents; see WXAPIFactory).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
    public String transaction;

    public interface ErrCode {
        /**
         * Only ERR_OK exists in this stub, while the OpenSDK also names the failure codes, such as
         * user cancel and auth denied.
         */
        int ERR_OK = 0;
    }
}
