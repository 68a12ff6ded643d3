/*
 * Robolectric tests that drive XGPush against the XG push classes under stubs, each with
 * MainActivity started first. Results of operations are read with last(501) and messages passed on
 * from the receiver with last(502). Whatever the XGPushManager stub answers by callback can be
 * read at once. Whatever it answers by broadcast, and every push imitated by broadcast(), shows up
 * only after the main looper is idled. Config changes made through withConfig are put back when
 * the block ends, so the tests do not depend on one another's settings.
 */
package com.tencent.gcloud.msdk.push;

import static com.tencent.gcloud.msdk.Callbacks.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.gcloud.msdk.api.push.MSDKLocalNotification;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.godgame.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class XGPushTest {
    /**
     * Built with setup(), which runs the activity through create, start and resume, so a game
     * activity exists before XGPush is made; one test destroys it on purpose.
     */
    private ActivityController<MainActivity> game;
    private XGPush push;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // The first block of initAppliesTheConfig checks XGPushConfig without building its own
        // XGPush, so it relies on the settings applied by this point.
        push = new XGPush();
    }

    /**
     * Imitates a push arriving: sends the receiver's ACTION to this package with the fixed title T
     * and customContent {k:1}. It then idles the main looper, where Robolectric delivers the
     * broadcast, so the receiver has run when this returns.
     */
    private void broadcast(String type, String content) {
        game.get().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION).setPackage(game.get().getPackageName())
                .putExtra("type", type).putExtra("title", "T").putExtra("content", content).putExtra("customContent", "{k:1}"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ShadowNotificationManager notifications() {
        return shadowOf(game.get().getSystemService(NotificationManager.class));
    }

    /**
     * Runs one block with a config value swapped in. The finally puts the old value back even when
     * an assertion fails, and nested calls restore in reverse order.
     */
    private void withConfig(String key, String value, Runnable run) {
        String old = IT.CONFIG.put(key, value);
        try {
            run.run();
        } finally {
            IT.CONFIG.put(key, old);
        }
    }

    @Test
    public void initAppliesTheConfig() {
        assertEquals(1234567890L, XGPushConfig.accessId);
        assertEquals("xg-access-key-placeholder", XGPushConfig.accessKey);
        assertTrue(XGPushConfig.fcmPush);
        assertFalse(XGPushConfig.debug);
        assertFalse(XGPushConfig.otherPush);

        // Cleared first so that a Xiaomi id left by an earlier run cannot make the empty-id check
        // below fail.
        XGPushConfig.miPushAppId = "";
        // With only the Xiaomi id set, the id is not applied and otherPush stays off. Only once
        // the key is also set are the id and otherPush applied.
        withConfig("XG_XIAOMI_APP_ID", "mi1", () -> {
            new XGPush();
            assertEquals("", XGPushConfig.miPushAppId);
            assertFalse(XGPushConfig.otherPush);
            withConfig("XG_XIAOMI_APP_KEY", "mk1", () -> {
                new XGPush();
                assertEquals("mi1", XGPushConfig.miPushAppId);
                assertTrue(XGPushConfig.otherPush);
            });
        });

        Bundle metaData = new Bundle();
        metaData.putString("com.huawei.hms.client.appid", "appid=1");
        // Puts a Huawei app id into the manifest metadata Robolectric serves for this package, so
        // the next XGPush finds it. Combined with XG_DEBUG set to 1, the test expects Huawei debug
        // and other push to be turned on.
        shadowOf(game.get().getPackageManager()).getInternalMutablePackageInfo(game.get().getPackageName()).applicationInfo.metaData = metaData;
        withConfig("XG_DEBUG", "1", () -> {
            new XGPush();
            assertTrue(XGPushConfig.huaweiDebug);
            assertTrue(XGPushConfig.otherPush);
        });
    }

    @Test
    public void withoutAnActivityCallsReportNotInitialized() throws Exception {
        // Destroying the game first leaves the XGPush built next without an activity, so each call
        // reports retCode 17 at once. deleteTag's answer is read without idling the looper, unlike
        // the tag test where an activity exists.
        game.destroy();
        XGPush uninitialized = new XGPush();
        uninitialized.registerPush("", "r0");
        assertEquals(17, last(501).getInt("retCode"));
        uninitialized.deleteTag("vip", "t0");
        assertEquals(514, last(501).getInt("methodNameID"));
        assertEquals(17, last(501).getInt("retCode"));
    }

    @Test
    public void registerAndUnregister() throws Exception {
        push.registerPush("", "r1");
        JSONObject ret = last(501);
        assertEquals(511, ret.getInt("methodNameID"));
        assertEquals(0, ret.getInt("retCode"));
        // extraJson holds both tokens: xgToken is the non-empty token kept by the XGPushManager
        // stub, and pushToken equals the Firebase token because the config enables FCM.
        JSONObject tokens = new JSONObject(ret.getString("extraJson"));
        assertFalse(tokens.getString("xgToken").isEmpty());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), tokens.getString("pushToken"));

        // The XGPushManager stub answers unregister only by broadcast, so the looper is idled
        // before reading the result; seq echoes the sequence id passed in.
        push.unregisterPush("u1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(512, last(501).getInt("methodNameID"));
        assertEquals("u1", last(501).getString("seq"));

        // With an empty access key, the stub's configured() returns ERROR_NOT_CONFIGURED (-1),
        // which the test expects as thirdCode beside retCode 9999.
        withConfig("XG_ACCESS_KEY_ANDROID", "", () -> new XGPush().registerPush("", "r2"));
        assertEquals(9999, last(501).getInt("retCode"));
        assertEquals(-1, last(501).getInt("thirdCode"));
    }

    @Test
    public void accountsAreBoundAndDeleted() throws Exception {
        push.setAccount("player1", "a1");
        assertEquals(520, last(501).getInt("methodNameID"));
        assertEquals(0, last(501).getInt("retCode"));
        push.deleteAccount("player1", "a2");
        assertEquals(521, last(501).getInt("methodNameID"));
        assertEquals(0, last(501).getInt("retCode"));
        // The first delete removed player1 from the stub's set of bound accounts, so this second
        // delete fails with ERROR_BAD_ARGUMENT (-2).
        push.deleteAccount("player1", "a3");
        assertEquals(9999, last(501).getInt("retCode"));
        assertEquals(-2, last(501).getInt("thirdCode"));
    }

    @Test
    public void tagResultsComeBackThroughTheReceiver() throws Exception {
        push.setTag("vip", "t1");
        // The stub answers setTag only by broadcast, so nothing has been reported until the main
        // looper runs the receiver.
        assertNull(last(501));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(513, last(501).getInt("methodNameID"));
        assertEquals(0, last(501).getInt("retCode"));
        assertEquals("t1", last(501).getString("seq"));

        // A tag that was never set is not in the stub's tag set, so deleteTag fails with -2, and
        // the receiver still reports the failure with seq t2.
        push.deleteTag("never-set", "t2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(514, last(501).getInt("methodNameID"));
        assertEquals(9999, last(501).getInt("retCode"));
        assertEquals(-2, last(501).getInt("thirdCode"));
        assertEquals("t2", last(501).getString("seq"));
    }

    @Test
    public void localNotificationsArePostedAndCleared() {
        MSDKLocalNotification local = new MSDKLocalNotification();
        local.title = "Daily reward";
        local.content = "Come back";
        // Starts at -1 so the check after the call proves that addLocalNotification sets
        // actionType to 1 on the caller's own object.
        local.actionType = -1;
        push.addLocalNotification(local, "l1");

        assertEquals(1, local.actionType);
        // The stub posts the notification at once, so it can be read back without idling the
        // looper, carrying the title and content given above.
        Notification posted = notifications().getAllNotifications().get(0);
        assertEquals("Daily reward", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Come back", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The stub cancels every id it has posted, leaving the shadow notification manager empty.
        push.clearLocalNotifications("l2");
        assertEquals(0, notifications().size());
    }

    @Test
    public void receiverHandsMessagesToTheNotificationObserver() throws Exception {
        // A show message reaches the observer with its content as the notification and its title
        // inside extraJson.
        broadcast("show", "C1");
        assertEquals(518, last(502).getInt("methodNameID"));
        assertEquals("C1", last(502).getString("notification"));
        assertEquals("T", new JSONObject(last(502).getString("extraJson")).getString("title"));

        // For a text message the notification field carries customContent ({k:1}) rather than
        // content.
        broadcast("text", "C2");
        assertEquals(517, last(502).getInt("methodNameID"));
        assertEquals("{k:1}", last(502).getString("notification"));

        // Posts one local notification so the click cases can show its effect: a click keeps it
        // while XG_KEEP_NOTIFICATIONS_IN_CENTER_ANDROID is true, and clears it otherwise.
        push.addLocalNotification(new MSDKLocalNotification(), "l1");
        withConfig("XG_KEEP_NOTIFICATIONS_IN_CENTER_ANDROID", "true", () -> broadcast("click", "C3"));
        assertEquals(519, last(502).getInt("methodNameID"));
        assertEquals(1, notifications().size());
        broadcast("click", "C4");
        assertEquals(0, notifications().size());

        // A null shown-result is reported with an empty notification string rather than throwing.
        new MSDKXGPushReceiver().onNotifactionShowedResult(game.get(), null);
        assertEquals("", last(502).getString("notification"));
    }
}
