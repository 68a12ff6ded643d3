// Stand-in for the MSDK core's local notification request (the core is a host, not rebuilt here).
package com.tencent.gcloud.msdk.api.push;

public class MSDKLocalNotification {
    public int type;
    public String title = "";
    public String content = "";
    public String date = "";
    public String hour = "";
    public String min = "";
    public int ring;
    public String ringRaw = "";
    public int lights;
    public int vibrate;
    public String iconRes = "";
    public String packageDownloadUrl = "";
    public long builderID;
    public int styleID;
    public int actionType;
    public String activity = "";
    public String url = "";
    public String intent = "";
    public String packageName = "";
}
