// Stand-in for the Beacon report SDK's upload switches (Beacon's server is not rebuilt here).
package com.tencent.beacon.upload;

public class UploadStrategy {
    public static boolean DEFAULT_SENSOR_ENABLE;
    public static boolean DEFAULT_CC_ENABLE;
    public static boolean DEFAULT_PAGE_PATH_ENABLE;
}
