/*
 * Robolectric tests of WeChatFriend's sharing and messaging, and of WeChatAgentActivity's handling
 * of what WeChat sends back, with WeChat's package installed into the shadow package manager.
 * Outgoing requests are read from the extras of the next started activity. WeChat's answers are
 * simulated by launching WeChatAgentActivity with a response intent, and the results that reach
 * observers are read with last. setUp clears the static mWXApi so each WeChatFriend builds its API
 * afresh, which the empty-app-id case depends on.
 */
package com.tencent.gcloud.msdk.friend;

import static com.tencent.gcloud.msdk.Callbacks.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.gcloud.msdk.WeChatAgentActivity;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.tencent.gcloud.msdk.tools.FileUtils;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.godgame.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

/**
 * Native graphics mode makes Bitmap.createBitmap, setPixel and compress produce real pixels and
 * PNG bytes, which the image and thumbnail size checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeChatFriendTest {
    private ActivityController<MainActivity> game;
    private WeChatFriend friend;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(MainActivity.class).setup();
        // WeChat is installed with a fixed version code; badRequestsAreRefused reinstalls it one
        // lower to reach a version-dependent refusal.
        install("com.tencent.mm", 620954112, null);
        // mWXApi is static and survives between tests, so it is cleared before the WeChatFriend is
        // created.
        WeChatAgentActivity.mWXApi = null;
        friend = new WeChatFriend("s");
    }

    private void install(String packageName, int versionCode, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        // A null signature leaves signatures null; only the game-stick test installs a package
        // with one.
        info.signatures = signature == null ? null : new Signature[]{signature};
        shadowOf(game.get().getPackageManager()).installPackage(info);
    }

    private static MSDKFriendReqInfo req(int type, String desc, String link, String imagePath, String extraJson) {
        MSDKFriendReqInfo info = new MSDKFriendReqInfo();
        info.type = type;
        info.title = "t";
        info.desc = desc;
        info.link = link;
        info.imagePath = imagePath;
        info.extraJson = extraJson;
        return info;
    }

    /** The request that reached WeChat, or null. */
    private static Bundle toWeChat() {
        // Reading consumes the next started activity, and the assert requires any such intent to
        // be aimed at WeChat's package.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(intent == null || "com.tencent.mm".equals(intent.getPackage()));
        return intent == null ? null : intent.getExtras();
    }

    /** WeChat starts the entry activity with the intent. */
    private static WeChatAgentActivity fromWeChat(Intent intent) {
        return Robolectric.buildActivity(WeChatAgentActivity.class, intent).setup().get();
    }

    /**
     * The transaction "text1" has the text\d+ form that a text share gives its transaction.
     */
    private static Intent answer(int errCode) {
        return new Intent().putExtra("_wxapi_baseresp_errcode", errCode).putExtra("_wxapi_baseresp_errstr", "e")
                .putExtra("_wxapi_baseresp_transaction", "text1");
    }

    private String image() throws Exception {
        // Seeded random pixels, made fully opaque by ORing in the alpha bits, keep the PNG from
        // compressing small, so the thumbnail path has a large image to shrink; seed 1 makes the
        // file the same on every run.
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, random.nextInt() | 0xFF000000);
            }
        }
        File file = new File(game.get().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void entryActivityHandsWeChatsAnswerToThePendingShare() throws Exception {
        // The extraJson uses single quotes and unquoted keys, which org.json accepts;
        // media_tag_name and message_action become the request's tag and action.
        friend.share(req(10000, "hello", "", "", "{media_tag_name:'tag', message_action:'act'}"), "s", 201);
        Bundle request = toWeChat();
        assertEquals("WXTextObject", request.getString("_wxapi_message_mediaObject"));
        assertEquals("hello", request.getString("_wxapi_message_mediaObject_text"));
        assertEquals("tag", request.getString("_wxapi_message_mediaTagName"));
        assertEquals("act", request.getString("_wxapi_message_messageAction"));
        // A share goes out with scene 1; the sendMessage requests below use 0, or 3 for a
        // mini-program message.
        assertEquals(1, request.getInt("_wxapi_scene"));
        assertTrue(request.getString("_wxapi_transaction").matches("text\\d+"));

        // A success answer finishes the entry activity and reports retCode 0 to observer 201.
        assertTrue(fromWeChat(answer(0)).isFinishing());
        assertEquals(0, last(201).getInt("retCode"));
        // WeChat's -2 maps to retCode 2 and -5 to 9999, and the raw WeChat code is kept as
        // thirdCode.
        int[][] mapping = {{-2, 2}, {-5, 9999}};
        for (int[] codes : mapping) {
            // A new share is made before each answer so that one is pending for it.
            friend.share(req(10000, "hello", "", "", ""), "s", 201);
            fromWeChat(answer(codes[0]));
            assertEquals(codes[1], last(201).getInt("retCode"));
            assertEquals(codes[0], last(201).getInt("thirdCode"));
        }
    }

    @Test
    public void requestFromWeChatWakesTheGameUp() throws Exception {
        // A ShowMessageFromWX request carrying an open id and a message ext is relayed to
        // MainActivity with THIRD_REQ_RESULT 0.
        fromWeChat(new Intent().putExtra("_wxapi_command", "ShowMessageFromWX")
                .putExtra("_wxapi_basereq_openid", "o1").putExtra("_wxobject_message_ext", "ext1"));
        Intent toGame = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toGame.getComponent().getClassName());
        assertEquals(0, toGame.getIntExtra("THIRD_REQ_RESULT", -9));

        // Handing that intent to the game produces a wakeup for observer 107 with channel WeChat,
        // channelID 1, the open id, and the ext placed under game_data in extraJson.
        game.newIntent(toGame);
        JSONObject wakeup = last(107);
        assertEquals("WeChat", wakeup.getString("channel"));
        assertEquals(1, wakeup.getInt("channelID"));
        assertEquals("o1", wakeup.getString("channelOpenID"));
        assertEquals("ext1", new JSONObject(wakeup.getString("extraJson")).getString("game_data"));

        // A LaunchFromWX request reaches the game with THIRD_REQ_RESULT -1 and no platform extra.
        fromWeChat(new Intent().putExtra("_wxapi_command", "LaunchFromWX"));
        toGame = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(-1, toGame.getIntExtra("THIRD_REQ_RESULT", -9));
        assertFalse(toGame.hasExtra("platform"));

        // An intent with no WeChat command still reaches the game, with its extras passed through.
        fromWeChat(new Intent().putExtra("other", 1));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("other", 0));
    }

    @Test
    public void gameStickWithAnotherSignatureIsNotLaunched() {
        // A game-stick package is installed with a signature of its own; an answer whose
        // transaction starts with gamestick_launch finishes the entry activity without starting
        // anything.
        install("com.tencent.gamestick", 1, new Signature("0123456789abcdef"));
        Intent intent = answer(0).putExtra("_wxapi_baseresp_transaction", "gamestick_launch1");
        assertTrue(fromWeChat(intent).isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareSendsEachKindToTheTimeline() throws Exception {
        // One image file is made once and reused by the image and music shares.
        String image = image();
        // Type 10001 with only a link sends a web page whose transaction is "webview" followed by
        // digits.
        friend.share(req(10001, "", "https://a.b/c", "", ""), "s", 202);
        Bundle request = toWeChat();
        assertEquals("https://a.b/c", request.getString("_wxapi_message_mediaObject_webpageUrl"));
        assertTrue(request.getString("_wxapi_transaction").matches("webview\\d+"));

        // Type 10002 sends the image bytes together with a thumbnail under 64000 bytes, shrunk
        // from the 400×400 picture.
        friend.share(req(10002, "", "", image, ""), "s", 201);
        request = toWeChat();
        assertTrue(request.getByteArray("_wxapi_message_mediaObject_imageData").length > 0);
        assertTrue(request.getByteArray("_wxapi_message_thumbData").length < 64000);

        friend.share(req(10004, "", "https://a.b/song", image, ""), "s", 201);
        assertEquals("https://a.b/song", toWeChat().getString("_wxapi_message_mediaObject_musicUrl"));

        // Type 10005 sends mediaPath as a game video file object, still with scene 1.
        MSDKFriendReqInfo video = req(10005, "", "https://a.b/v", "", "");
        video.mediaPath = "/sdcard/v.mp4";
        friend.share(video, "s", 201);
        request = toWeChat();
        assertEquals("WXGameVideoFileObject", request.getString("_wxapi_message_mediaObject"));
        assertEquals("/sdcard/v.mp4", request.getString("_wxapi_message_mediaObject_filePath"));
        assertEquals(1, request.getInt("_wxapi_scene"));
    }

    @Test
    public void gamelinePictureIsSavedAndItsSharePageOpened() throws Exception {
        // Type 10010 saves the picture as wxgameline.jpg in MSDK's directory and opens a VIEW
        // intent whose URL ends with the configured WeChat app id and the gameextra value.
        friend.share(req(10010, "", "", image(), "{gameextra:'x1'}"), "s", 201);

        assertTrue(new File(new FileUtils().filePathForMSDK(false), "wxgameline.jpg").length() > 0);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().endsWith("?appid=wechat-app-id-placeholder&gameextra=x1"));

        // Without a gameextra key the share fails with retCode 9999.
        friend.share(req(10010, "", "", image(), "{note:'no gameextra key'}"), "s", 201);
        assertEquals(9999, last(201).getInt("retCode"));
    }

    @Test
    public void sendMessageSendsEachKindToTheSession() throws Exception {
        // Type 10003 sends game_data as the media object's extInfo to scene 0.
        friend.sendMessage(req(10003, "", "", "", "{game_data:'g1'}"), "s", 201);
        Bundle request = toWeChat();
        assertEquals("g1", request.getString("_wxapi_message_mediaObject_extInfo"));
        assertEquals(0, request.getInt("_wxapi_scene"));

        // Type 10006 maps weapp_id to userName, passes the share-ticket flag and program type,
        // uses scene 3, and sends user as the target open id.
        MSDKFriendReqInfo mini = req(10006, "", "https://a.b", "", "{weapp_id:'gh_1', with_share_ticket:true, mini_program_type:2}");
        mini.user = "friend1";
        friend.sendMessage(mini, "s", 201);
        request = toWeChat();
        assertEquals("gh_1", request.getString("_wxapi_message_mediaObject_userName"));
        assertTrue(request.getBoolean("_wxapi_message_mediaObject_withShareTicket"));
        assertEquals(2, request.getInt("_wxapi_message_mediaObject_miniprogramType"));
        assertEquals(3, request.getInt("_wxapi_scene"));
        assertEquals("friend1", request.getString("_wxapi_userOpenId"));

        // Type 10007 is sent as a launch-mini-program command rather than a message.
        friend.sendMessage(req(10007, "", "", "", "{weapp_id:'gh_2', mini_program_type:1}"), "s", 201);
        request = toWeChat();
        assertEquals("WXLaunchMiniProgram", request.getString("_wxapi_command"));
        assertEquals("gh_2", request.getString("_wxapi_userName"));

        // Type 10009 opens a business view, taking its type and query from extraJson.
        friend.sendMessage(req(10009, "", "", "", "{business_type:'b1', query:'q1'}"), "s", 201);
        request = toWeChat();
        assertEquals("WXOpenBusinessView", request.getString("_wxapi_command"));
        assertEquals("b1", request.getString("_wxapi_businessType"));
        assertEquals("q1", request.getString("_wxapi_query"));
    }

    @Test
    public void unsupportedCallsAndTheirRules() throws Exception {
        // addFriend and sendToGameCenter report retCode 7 under their own method ids, 214 and 215.
        friend.addFriend(req(10000, "", "", "", ""), "s", 201);
        assertEquals(214, last(201).getInt("methodNameID"));
        assertEquals(7, last(201).getInt("retCode"));
        friend.sendToGameCenter(req(10000, "", "", "", ""), "s", 201);
        assertEquals(215, last(201).getInt("methodNameID"));
        // queryFriends takes no observer id and reports retCode 7 with method id 213 to observer
        // 202.
        friend.queryFriends("", 0, 10, true, "s", "");
        assertEquals(213, last(202).getInt("methodNameID"));
        assertEquals(7, last(202).getInt("retCode"));
        // Sharing any of these types, or sending 10010 as a message, is refused with retCode 7,
        // and nothing reaches WeChat.
        for (int type : new int[]{10003, 10006, 10007, 10009, 20000, 20006}) {
            friend.share(req(type, "d", "l", "", ""), "s", 201);
            assertEquals(7, last(201).getInt("retCode"));
        }
        friend.sendMessage(req(10010, "", "", "", ""), "s", 201);
        assertEquals(7, last(201).getInt("retCode"));
        assertNull(toWeChat());

        MSDKFriendReqInfo info = req(10006, "", "", "", "");
        info.user = "u";
        // needOpenid2Uid is true only here: method 212, type 10006, a user, and no isFriendInGame
        // false; each later assert changes one of these and gets false.
        assertTrue(friend.needOpenid2Uid(212, info, "s"));
        assertFalse(friend.needOpenid2Uid(211, info, "s"));
        info.extraJson = "{\"isFriendInGame\":false}";
        assertFalse(friend.needOpenid2Uid(212, info, "s"));
        info.type = 10007;
        info.extraJson = "";
        assertFalse(friend.needOpenid2Uid(212, info, "s"));
        assertFalse(friend.isBackendSupported(212, 10000, "s"));
    }

    @Test
    public void badRequestsAreRefused() throws Exception {
        // The bad requests are empty text, a web page with no link, a web page with a link but an
        // empty title, an image with no path, and music with no link.
        MSDKFriendReqInfo[] bad = {req(10000, "", "", "", ""), req(10001, "", "", "", ""), req(10001, "", "l", "", ""),
                req(10002, "", "", "", ""), req(10004, "", "", "", "")};
        bad[2].title = "";
        for (MSDKFriendReqInfo info : bad) {
            friend.sendMessage(info, "s", 201);
            // info.toString() in the assert message names the request that was not refused.
            assertEquals(info.toString(), 11, last(201).getInt("retCode"));
        }
        // Music with a link but no image is also refused with 11 through share, and none of these
        // requests reached WeChat.
        friend.share(req(10004, "", "https://a.b/song", "", ""), "s", 201);
        assertEquals(11, last(201).getInt("retCode"));
        assertNull(toWeChat());

        // With WeChat's version one below the one installed in setUp, the business-view request
        // fails with retCode 16.
        install("com.tencent.mm", 620954111, null);
        friend.sendMessage(req(10009, "", "", "", "{business_type:'b1'}"), "s", 201);
        assertEquals(16, last(201).getInt("retCode"));

        // With WeChat uninstalled, a share fails with retCode 15.
        shadowOf(game.get().getPackageManager()).deletePackage("com.tencent.mm");
        friend.share(req(10000, "hello", "", "", ""), "s", 201);
        assertEquals(15, last(201).getInt("retCode"));

        // With no WeChat app id in config and mWXApi cleared, a fresh WeChatFriend fails with
        // retCode 17; the finally block restores the id so later tests see it.
        IT.CONFIG.put("WECHAT_APP_ID", "");
        try {
            WeChatAgentActivity.mWXApi = null;
            new WeChatFriend("s").share(req(10000, "hello", "", "", ""), "s", 201);
            assertEquals(17, last(201).getInt("retCode"));
        } finally {
            IT.CONFIG.put("WECHAT_APP_ID", "wechat-app-id-placeholder");
        }
    }
}
