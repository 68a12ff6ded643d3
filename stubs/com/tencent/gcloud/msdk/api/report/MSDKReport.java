// Stand-in for the MSDK core's report module (the core is a host, not rebuilt here): it creates
// and starts the report plug-ins by name.
package com.tencent.gcloud.msdk.api.report;

import com.tencent.gcloud.msdk.core.Report.ReportInterface;
import com.tencent.gcloud.msdk.tools.MSDKLog;

public class MSDKReport {
    /**
     * Starts com.tencent.gcloud.msdk.report.[name]Report for each name in the comma-separated list.
     */
    public static void init(String modules) {
        for (String name : modules.split(",")) {
            try {
                ((ReportInterface) Class.forName("com.tencent.gcloud.msdk.report." + name.trim() + "Report")
                        .getDeclaredConstructor().newInstance()).init();
            } catch (ReflectiveOperationException e) {
                MSDKLog.d("report module " + name + " is absent : " + e);
            }
        }
    }
}
