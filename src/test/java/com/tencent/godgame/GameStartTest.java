/*
 * Robolectric tests of the game start: the config is loaded into MSDKConfigManager, and the Adjust
 * and TDM report modules leave their start-up log lines. The debug flag follows MSDK_DEBUG, and
 * the HTTP DNS logger writes under its own tag.
 */
package com.tencent.godgame;

import static com.tencent.gcloud.msdk.Callbacks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.gcloud.httpdns.report.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

    @Test
    public void startReadsTheConfigAndStartsTheReportModules() {
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals("qq-app-id-placeholder", MSDKConfigManager.get("QQ_APP_ID"));
        assertTrue(logged("[Adjust] init => app_token=adjust-app-token-placeholder environment=sandbox"));
        assertTrue(logged("report module Adjust is absent"));
        assertTrue(logged("report module TDM is absent"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void debugIsOffForZeroOrMissing() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Reads the private static config map by reflection so MSDK_DEBUG can be changed directly.
        // The map holds 1 after start, and the finally puts 1 back for other tests.
        Field field = MSDKConfigManager.class.getDeclaredField("database");
        field.setAccessible(true);
        Map<String, String> database = (Map<String, String>) field.get(null);
        // isDebug is true for 1, and false both for 0 and when the key is missing.
        assertTrue(MSDKConfigManager.isDebug());
        try {
            database.put("MSDK_DEBUG", "0");
            assertFalse(MSDKConfigManager.isDebug());
            database.remove("MSDK_DEBUG");
            assertFalse(MSDKConfigManager.isDebug());
        } finally {
            database.put("MSDK_DEBUG", "1");
        }
    }

    @Test
    public void httpDnsLoggerLogsUnderItsTag() {
        // Needs no game start: the logger writes to Android's log, which is read back through
        // ShadowLog.
        Logger.d("host resolved");
        assertEquals("host resolved", ShadowLog.getLogsForTag("WGGetHostByName").get(0).msg);
    }
}
