/*
 * Robolectric tests of QQ login through MSDKPlatform. A login starts QQ's activity for result; the
 * test answers it with a result code and a key_response JSON through receiveResult, then reads
 * what observers received with last. The tests also cover logout, a login made after the activity
 * is destroyed, release of QQ's resources on destroy, and wakeups from QQ's launch intent.
 */
package com.tencent.gcloud.msdk.login;

import static com.tencent.gcloud.msdk.Callbacks.last;
import static com.tencent.gcloud.msdk.Callbacks.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gcloud.msdk.api.MSDKBaseParams;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.login.MSDKLogin;
import com.tencent.gcloud.msdk.api.login.MSDKLoginParams;
import com.tencent.godgame.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class QQLoginTest {

    /** Starts a QQ login from the game and answers it as QQ would. */
    public static MainActivity loginAndAnswer(int resultCode, String response) {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        MSDKPlatform.Login.login("QQ", "", "", "");
        ShadowActivity.IntentForResult toQQ = shadowOf(game).getNextStartedActivityForResult();
        // The request code and the get_simple_userinfo scope are asserted before answering, so a
        // change in how the login is started fails here first.
        assertEquals(11101, toQQ.requestCode);
        assertEquals("get_simple_userinfo", toQQ.intent.getStringExtra("scope"));
        // receiveResult delivers the answer to MainActivity.onActivityResult, which passes it on
        // to MSDK.
        shadowOf(game).receiveResult(toQQ.intent, resultCode, new Intent().putExtra("key_response", response));
        return game;
    }

    @Test
    public void loginAnswerBecomesTheCurrentLogin() throws Exception {
        // Observer 109 gets the channel, channelID 2, the open id and the QQ tokens in pluginData,
        // and MSDKLogin.getLoginRet then holds the same open id.
        loginAndAnswer(Activity.RESULT_OK, "{openid:'o1', access_token:'t1', pay_token:'p1', expires_in:'7776000'}");

        JSONObject info = last(109);
        assertEquals("QQ", info.getString("channel"));
        assertEquals(2, info.getInt("channelID"));
        assertEquals("o1", info.getString("channelOpenID"));
        JSONObject pluginData = new JSONObject(info.getString("pluginData"));
        assertEquals("t1", pluginData.getString("access_token"));
        assertEquals("p1", pluginData.getString("pay_token"));
        assertEquals("o1", MSDKLogin.getLoginRet().openID);
    }

    @Test
    public void failedLoginsReachTheLoginObserver() throws Exception {
        // Unlike the successful answer, this one lacks pay_token and has expires_in 1; it reaches
        // login observer 101 as retCode 9999 with thirdCode 11.
        loginAndAnswer(Activity.RESULT_OK, "{openid:'o1', access_token:'t1', expires_in:'1'}");
        assertEquals(9999, last(101).getInt("retCode"));
        assertEquals(11, last(101).getInt("thirdCode"));

        // A cancelled result reaches observer 101 as retCode 2.
        loginAndAnswer(Activity.RESULT_CANCELED, null);
        assertEquals(2, last(101).getInt("retCode"));

        // After the game activity is destroyed, a direct QQLogin.login reports retCode 17 with
        // thirdCode 13, while logout still reports 0 to observer 108.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        game.destroy();
        MSDKLoginParams params = new MSDKLoginParams();
        params.seqID = "s1";
        QQLogin qq = new QQLogin("s1");
        qq.login(params);
        assertEquals(17, last(101).getInt("retCode"));
        assertEquals(13, last(101).getInt("thirdCode"));
        qq.logout(params);
        assertEquals(0, last(108).getInt("retCode"));
    }

    @Test
    public void destroyReleasesQQOnlyWhileALoginIsPending() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // A login left pending when the activity is destroyed logs releaseResource.
        MSDKPlatform.Login.login("QQ", "", "", "");
        game.destroy();
        assertTrue(logged("releaseResource"));

        // The log is reset so that the next check sees only lines from the answered login.
        ShadowLog.reset();
        loginAndAnswer(Activity.RESULT_CANCELED, null);
        // Once the login has been answered, onDestroy logs no release.
        MSDKPlatform.onDestroy();
        assertFalse(logged("releaseResource"));
    }

    @Test
    public void logoutLogsOutOfQQ() throws Exception {
        // The activity is set up first so that MSDK is initialised before the logout.
        Robolectric.buildActivity(MainActivity.class).setup();
        MSDKBaseParams params = new MSDKBaseParams();
        params.seqID = "s2";
        new QQLogin("s2").logout(params);

        // The match stops at "openid=", so any open id passes.
        assertTrue(logged("logout openid="));
        assertEquals(117, last(108).getInt("methodNameID"));
        assertEquals(0, last(108).getInt("retCode"));
    }

    @Test
    public void wakeupFromQQReachesTheWakeupObserver() throws Exception {
        // The launch intent carries QQ's platform, open id, tokens and game data.
        Intent fromQQ = new Intent().putExtra("platform", "qq_m").putExtra("openid", "o2")
                .putExtra("atoken", "t2").putExtra("ptoken", "p2").putExtra("gamedata", "level=3");
        // Launching the game with this intent is enough for observer 107 to receive the wakeup.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class, fromQQ).setup();

        JSONObject info = last(107);
        assertEquals("QQ", info.getString("channel"));
        assertEquals(2, info.getInt("channelID"));
        assertEquals("p2", new JSONObject(info.getString("pluginData")).getString("pay_token"));
        JSONObject extra = new JSONObject(info.getString("extraJson"));
        assertEquals("level=3", extra.getString("game_data"));
        // extraJson holds the game data under game_data, and the intent's own values as a JSON
        // string under params.
        assertEquals("o2", new JSONObject(extra.getString("params")).getString("openid"));

        ShadowLog.reset();
        // An intent with only an openid and no platform produces no wakeup and logs a JSON error
        // instead; the reset above keeps the earlier wakeup from being found.
        game.newIntent(new Intent().putExtra("openid", "o3"));
        assertNull(last(107));
        assertTrue(logged("QQ makeLoginWakeupRet json op error"));
    }
}
