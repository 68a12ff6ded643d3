// Stand-in for the XG push SDK's local message (the push server is not rebuilt here).
package com.tencent.android.tpush;

import android.os.Bundle;

public class XGLocalMessage {
    final Bundle values = new Bundle();

    public void setType(int type) { values.putInt("type", type); }
    public void setTitle(String title) { values.putString("title", title); }
    public void setContent(String content) { values.putString("content", content); }
    public void setDate(String date) { values.putString("date", date); }
    public void setHour(String hour) { values.putString("hour", hour); }
    public void setMin(String min) { values.putString("min", min); }
    public void setRing(int ring) { values.putInt("ring", ring); }
    public void setRing_raw(String ringRaw) { values.putString("ring_raw", ringRaw); }
    public void setLights(int lights) { values.putInt("lights", lights); }
    public void setVibrate(int vibrate) { values.putInt("vibrate", vibrate); }
    public void setIcon_res(String iconRes) { values.putString("icon_res", iconRes); }
    public void setPackageDownloadUrl(String url) { values.putString("package_download_url", url); }
    public void setBuilderId(long builderId) { values.putLong("builder_id", builderId); }
    public void setStyle_id(int styleId) { values.putInt("style_id", styleId); }
    public void setAction_type(int actionType) { values.putInt("action_type", actionType); }
    public void setActivity(String activity) { values.putString("activity", activity); }
    public void setUrl(String url) { values.putString("url", url); }
    public void setIntent(String intent) { values.putString("intent", intent); }
    public void setPackageName(String packageName) { values.putString("package_name", packageName); }

    @Override
    public String toString() {
        return "XGLocalMessage" + values;
    }
}
