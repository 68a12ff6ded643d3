/*
 * Robolectric tests for BeaconReport against the Beacon classes under stubs, which record each
 * event in UserAction.events. The tests check that starting the game initialises Beacon from the
 * config and that events carry the logged-in user. They also check that an empty event name or a
 * missing app key records nothing, and that a push token is only logged. Config keys changed in
 * IT.CONFIG are put back in finally blocks, so the other tests keep the defaults.
 */
package com.tencent.gcloud.msdk.report;

import static com.tencent.gcloud.msdk.Callbacks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.UploadStrategy;
import com.tencent.gcloud.msdk.login.QQLoginTest;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.godgame.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class BeaconReportTest {

    @Test
    public void gameStartInitsBeaconFromTheConfig() {
        // Reset so the assertion proves that this start set the flag, not an earlier test. The CC
        // switch is on only during the start and is set back to 0 afterwards.
        UserAction.initialized = false;
        IT.CONFIG.put("MSDK_BEACON_CC_ENABLE", "1");
        try {
            Robolectric.buildActivity(MainActivity.class).setup();
        } finally {
            IT.CONFIG.put("MSDK_BEACON_CC_ENABLE", "0");
        }
        assertTrue(UserAction.initialized);
        assertEquals("beacon-app-key-placeholder", UserAction.appKey);
        assertEquals("10000", UserAction.channelID);
        assertTrue(UploadStrategy.DEFAULT_CC_ENABLE);
        assertFalse(UploadStrategy.DEFAULT_SENSOR_ENABLE);
        assertFalse(UserAction.logAble);
        assertTrue(logged("reportPlugin Beacon sdk stand-in-1.0"));
    }

    @Test
    public void eventsCarryTheLoggedInUser() {
        BeaconReport beacon = new BeaconReport();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        for (String openid : new String[]{"o8", "o9"}) {
            // Each round logs in through QQ with a new openid, so the last recorded event must
            // name that openid as its user. Using two rounds rules out a user kept over from the
            // first login.
            QQLoginTest.loginAndAnswer(Activity.RESULT_OK, "{openid:'" + openid + "', access_token:'t', pay_token:'p', expires_in:'1'}");
            beacon.reportEvent("e1", "levelUp", params, true, "");
            assertEquals("levelUp {level=3} realTime=true user=" + openid, UserAction.events.get(UserAction.events.size() - 1));
        }
        int recorded = UserAction.events.size();
        // An event with an empty name is not recorded, so the event count stays the same.
        beacon.reportEvent("e2", "", params, true, "");
        assertEquals(recorded, UserAction.events.size());
    }

    @Test
    public void withoutAnAppKeyEventsAreRefused() {
        Robolectric.buildActivity(MainActivity.class).setup();
        BeaconReport beacon = new BeaconReport();
        beacon.reportEvent("e1", "login", null, false, "");
        // Blanked after the BeaconReport was made and after one event went through, so the refusal
        // shows the key is read each time an event is reported. The finally restores the default
        // key.
        IT.CONFIG.put("BEACON_APP_KEY_ANDROID", "");
        try {
            int recorded = UserAction.events.size();
            beacon.reportEvent("e2", "login", null, false, "");
            assertEquals(recorded, UserAction.events.size());
            assertTrue(logged("beacon event record error"));
        } finally {
            IT.CONFIG.put("BEACON_APP_KEY_ANDROID", "beacon-app-key-placeholder");
        }
    }

    @Test
    public void pushTokenIsOnlyLogged() {
        new BeaconReport().setPushToken("p1", "token1");
        assertTrue(logged("Beacon push token, not need"));
    }
}
