// Stand-in for the MSDK core's file tools (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.tools;

import android.content.Context;

import com.tencent.gcloud.msdk.api.MSDKPlatform;

import java.io.File;

public class FileUtils {
    /**
     * The MSDK directory under the app's internal or external files, made when missing.
     */
    public String filePathForMSDK(boolean external) {
        Context context = MSDKPlatform.getActivity();
        File dir = new File(external ? context.getExternalFilesDir(null) : context.getFilesDir(), "msdk");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
