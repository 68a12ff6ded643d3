// Stand-in for the MSDK core's report module types (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.core;

import java.util.HashMap;

public class Report {
    public interface ReportInterface {
        void init();

        void reportEvent(String seqID, String eventName, HashMap<String, String> params, boolean isRealTime, String extraJson);

        void setPushToken(String seqID, String token);
    }
}
