// Stand-in for the MSDK core's web view (the core is a host, not rebuilt here): the page opens in
// the browser.
package com.tencent.gcloud.msdk.api.webview;

import android.content.Intent;
import android.net.Uri;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.tools.MSDKLog;

public class MSDKWebView {
    public static void openUrl(String url, int screenType, boolean isFullScreen, boolean isUseURLEncode,
                               String extraJson, boolean isBrowser) {
        MSDKLog.d("openUrl " + url + ", extraJson : " + extraJson);
        MSDKPlatform.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
