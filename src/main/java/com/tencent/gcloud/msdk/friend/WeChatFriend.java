/*
 * Sends friend and share requests to the WeChat client through its Open SDK, and answers
 * operations it does not handle with an immediate callback. share and sendMessage choose a WeChat
 * scene and a method ID (211 or 212), then processFriendRequest checks the API handle and whether
 * the client is installed. It registers a response handler in WeChatAgentActivity's shared message
 * queue and asks IT.queryBitmap to load the image and thumbnail paths. When the bitmaps arrive,
 * handleWXMessage builds a WXMediaMessage for the request type, and most branches pass it to
 * makeWXRequest to send. Failures are reported at once, while WeChat's own answer comes back later
 * through the registered handler.
 */
package com.tencent.gcloud.msdk.friend;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.gcloud.msdk.WeChatAgentActivity;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendReqInfo;
import com.tencent.gcloud.msdk.api.friend.MSDKFriendRet;
import com.tencent.gcloud.msdk.api.tools.MSDKTools;
import com.tencent.gcloud.msdk.api.webview.MSDKWebView;
import com.tencent.gcloud.msdk.core.MSDKInnerCallback;
import com.tencent.gcloud.msdk.core.friend.IFriend;
import com.tencent.gcloud.msdk.tools.FileUtils;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXGameVideoFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatFriend implements IFriend {

    /**
     * Passed to IT.imageCompress as the size bound for the thumbnail, whether the thumbnail comes
     * from thumbPath or from imagePath.
     */
    private final int MSDK_WECHAT_THUMB_MAX_SIZE = 64000; // byte
    private final int MSDK_WECHAT_IMG_MAX_SIZE = 30000000;
    /**
     * Compared with getWXAppSupportAPI() in the open-business-view branch; a client reporting a
     * lower value gets ret 16 and no request is sent.
     */
    private final int MSDK_WECHAT_OPEN_BUSINESS_VIEW_SDK_VERSION = 620954112; // 微信sdk提供接口支持版本
    /**
     * This key and the next two are read from extraJson for WXOpenBusinessView.Req; only
     * business_type must be non-empty for the request to be sent.
     */
    private final String MSDK_WECHAT_BUSINESS_TYPE = "business_type"; // 调起微信后台业务自定义标识
    private final String MSDK_WECHAT_QUERY = "query";           // 外部传入数据， 调起微信后微信后台会原样传递过来
    private final String MSDK_WECHAT_EXTINFO = "ext_info";      // 外部传入数据
    /**
     * Fixed file name in the MSDK data directory, so each gameline share overwrites the image
     * saved by the previous one.
     */
    private final String MSDK_WX_GAMELINE_PIC = "wxgameline.jpg";

    /**
     * Copied from WeChatAgentActivity.mWXApi; processFriendRequest tests it for null, and
     * handleWXMessage and makeWXRequest rely on that test having passed.
     */
    private IWXAPI mIWXApi = null;

    public WeChatFriend(String seqID) {
        if (null == mIWXApi) {
            MSDKLog.d("[ " + seqID + " ] WeChat Friend initialize start ");
            // initialWXEnv must run before the static mWXApi is read, because the handle is copied
            // from that field rather than created here.
            WeChatAgentActivity.initialWXEnv(MSDKPlatform.getActivity());
            mIWXApi = WeChatAgentActivity.mWXApi;
        }
    }

    /**
     * Returns false for every method and type; the arguments only reach the log.
     */
    @Override
    public boolean isBackendSupported(int methodID, int type, String seqID) {
        boolean isBackendSupport = false;
        MSDKLog.d("[ " + seqID + " ] methodID : " + methodID + ", type : " + type
                + ", isBackendSupport : " + isBackendSupport);
        return isBackendSupport;
    }

    @Override
    public boolean needOpenid2Uid(int methodID, MSDKFriendReqInfo reqInfo, String seqID) {
        MSDKLog.d("[ " + seqID + " ] methodID : " + methodID + ", user : " + reqInfo.user
                + ", type : " + reqInfo.type);

        boolean needConvert = false;
        final String isFriendInGameTag = "isFriendInGame";
        // user为空则不转换
        if (212 == methodID && !TextUtils.isEmpty(reqInfo.user) && reqInfo.type < 10007) {
            needConvert = true;
            // The check is a plain substring test, so the tag appearing anywhere in extraJson
            // triggers parsing; its boolean then replaces true, e.g. {"isFriendInGame":false}
            // gives false, and a parse or type error leaves needConvert true.
            if (reqInfo.extraJson.contains(isFriendInGameTag)) {
                try {
                    JSONObject jsonObject = new JSONObject(reqInfo.extraJson);
                    needConvert = jsonObject.getBoolean(isFriendInGameTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            MSDKLog.d("needOpenid2Uid " + isFriendInGameTag + " = " + needConvert);
        }
        return needConvert;
    }

    @Override
    public void share(MSDKFriendReqInfo reqInfo, String seqID, int observerID) {
        MSDKLog.d(" [ " + seqID + " ] share start");

        // Sharing rejects types 10003, 10006, 10007 and 10009 as well as 20000 through 20006 with
        // ret 7; those handleWXMessage branches are therefore reachable only through sendMessage.
        if ((reqInfo.type == 10006) || (reqInfo.type == 10003)
                || (reqInfo.type == 10007) || (reqInfo.type == 10009)
                || (reqInfo.type >= 20000 && reqInfo.type <= 20006)) {
            IT.onPluginRetCallback(observerID, new MSDKRet(211, 7), seqID);
        } else {
            // Shares go to the timeline scene under method 211; handleWXMessage keys its
            // share-only checks on that ID.
            processFriendRequest(observerID, SendMessageToWX.Req.WXSceneTimeline, reqInfo, seqID, 211);
        }
    }

    @Override
    public void sendMessage(MSDKFriendReqInfo reqInfo, String seqID, int observerID) {
        MSDKLog.d("sendMessage start");
        // Only types 20000 through 20006 are rejected here; a session message later becomes scene
        // 3 when reqInfo.user is set.
        if ((reqInfo.type >= 20000 && reqInfo.type <= 20006)) {
            IT.onPluginRetCallback(observerID, new MSDKRet(212, 7), seqID);
        } else {
            // Sends to the session scene under method 212.
            processFriendRequest(observerID, SendMessageToWX.Req.WXSceneSession, reqInfo, seqID, 212);
        }
    }

    @Override
    public void addFriend(MSDKFriendReqInfo reqInfo, String seqID, int observerID) {
        MSDKLog.d("[ " + seqID + " ] with args reqInfo = " + reqInfo.toString());
        // Always answers with ret 7 under method 214 and sends nothing to WeChat.
        IT.onPluginRetCallback(observerID, new MSDKRet(214, 7), seqID);
    }

    @Override
    public void queryFriends(String subChannel, int page, int count, boolean isInGame, String seqID, String extra) {

        MSDKLog.d("[ " + seqID + " ] queryFriends is backend interface, it should not execute here");
        
        // The result is built with code 7 and method 213 and delivered to observer 202, since this
        // method takes no observer ID.
        MSDKFriendRet friendRet = null;
        try {
            friendRet = new MSDKFriendRet(new JSONObject());
            friendRet.retCode = 7;
            friendRet.retMsg = IT.getRetMsg(friendRet.retCode);
            friendRet.methodNameID = 213;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IT.onPluginRetCallback(202, friendRet, seqID);
    }

    @Override
    public void sendToGameCenter(MSDKFriendReqInfo reqInfo, String seqID, int observerID) {
        MSDKLog.d("[ " + seqID + " ] with args reqInfo = " + reqInfo.toString());
        // Always answers with ret 7 under method 215.
        IT.onPluginRetCallback(observerID, new MSDKRet(215, 7), seqID);
    }

    /**
     * Only one pending WeChat response can be tracked at a time. The WECHAT_FRIEND_CALLBACK slot
     * is overwritten by each new request, so only the latest request's observer gets the answer.
     */
    private static void setWeChatCallback(final int observerID, final String seqID, final int methodID) {

        MSDKLog.d(" [ " + seqID + " ] setWeChatCallback, observerID = " + observerID + " methodID = " + methodID);
        // Each handler deletes its own queue entry before doing anything else, so a later WeChat
        // event finds no friend handler unless a new request has registered one.
        WeChatAgentActivity.mWeChatMessagesQueue.put(WeChatAgentActivity.WECHAT_FRIEND_CALLBACK, new IWXAPIEventHandler() {

            @Override
            public void onReq(BaseReq baseReq) {
                WeChatAgentActivity.mWeChatMessagesQueue.delete(WeChatAgentActivity.WECHAT_FRIEND_CALLBACK);
            }

            @Override
            public void onResp(BaseResp resp) {
                WeChatAgentActivity.mWeChatMessagesQueue.delete(WeChatAgentActivity.WECHAT_FRIEND_CALLBACK);

                MSDKLog.d("[ " + seqID + " ] onResp errCode : " + resp.errCode);
                MSDKRet ret;
                // ERR_OK maps to 0, -2 maps to 2, and any other code maps to 9999, while WeChat's
                // raw errCode and errStr are always kept as the last two fields; for example
                // errCode -4 yields (methodID, 9999, -4, errStr).
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        ret = new MSDKRet(methodID, 0, resp.errCode, resp.errStr);
                        break;
                    case -2: // user cancel
                        ret = new MSDKRet(methodID, 2, resp.errCode, resp.errStr);
                        break;
                    default:
                        ret = new MSDKRet(methodID, 9999, resp.errCode, resp.errStr);
                }

                IT.onPluginRetCallback(observerID, ret, seqID);

            }
        });

    }

    /**
     * flag is the WeChat scene, and transaction is a prefix naming the media kind; channelOpenID
     * is used only for scene 3.
     */
    private void makeWXRequest(int observerID, int flag, String transaction, WXMediaMessage message, String seqID, int methodID, String channelOpenID) {

        MSDKLog.d(" [ " + seqID + " ] makeWXRequest start");

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // The SDK's own argument check runs before anything is filled in; on failure ret 11 is
        // reported and no request is sent.
        if (!message.mediaObject.checkArgs()) {
            MSDKLog.e("[ " + seqID + " ] mediaObject checkArgs fail");
            IT.onPluginRetCallback(observerID, new MSDKRet(methodID, 11, 11, "mediaObject checkArgs fail"), seqID);
        } else {
            long curTimeMills = System.currentTimeMillis();
            MSDKLog.d("[ " + seqID + " ] curTimeMills : " + curTimeMills + " ,transaction : " + transaction);
            req.message = message;
            req.scene = flag;

            // Observer 201 gets the caller's prefix plus the current millis, e.g. "text" and
            // 123456 give "text123456", and an empty prefix gives just "123456"; any other
            // observer gets "webview" plus the millis.
            if (observerID == 201) {
                req.transaction = (IT.isNonEmpty(transaction)) ? transaction + curTimeMills : String.valueOf(curTimeMills);
            } else {
                req.transaction = "webview" + curTimeMills;
            }

            // scene 3: send to a specified contact
            if (flag == 3) {
                req.userOpenId = channelOpenID;
            }

            // openId is attached only when a WeChat login openid is available; otherwise the
            // request goes without one.
            String openid = MSDKTools.getLoginChannelOpenID("WeChat");
            if (IT.isNonEmpty(openid)) {
                req.openId = openid;
                MSDKLog.d("[ " + seqID + " ] WeChatFriend, set WeChat req.openId : " + openid);
            }

            // true only means the request was handed to the client; the actual outcome arrives
            // later through the handler set by setWeChatCallback, so only a false result is
            // reported here.
            if (mIWXApi.sendReq(req)) {
                MSDKLog.d("[ " + seqID + " ] wechat sendReq success");
                MSDKLog.d("[ " + seqID + " ] if wechat not pull up, please check signature and the package name");
            } else {
                IT.onPluginRetCallback(observerID,
                        new MSDKRet(methodID, 9999, -2,
                                "please check signature and the package name"), seqID);
                MSDKLog.e("[ " + seqID + " ] something wrong with wechat sendReq");

            }

            // The sendReq report is logged whether or not sending succeeded; if building the JSON
            // fails, null is passed as the value.
            JSONObject extJson = new JSONObject();
            String valueString = null;
            try {
                extJson.put("method", "sendReq");
                extJson.put("methodID", methodID);
                valueString = extJson.toString();
            } catch (JSONException e) {
                MSDKLog.e("json parse error, message : " + e.getMessage());
            }
            IT.reportLog("WeChatFriend", seqID, valueString);

        }

    }

    private void processFriendRequest(final int observerID, final int wxScene,
                                      final MSDKFriendReqInfo reqInfo,
                                      final String seqID,
                                      final int methodID) {

        MSDKLog.d("[ " + seqID + " ] processFriendRequest with args reqInfo = " + reqInfo.toString());

        // The checks run in this order: a missing API handle reports 17, a missing WeChat app
        // reports 15, and only after both pass are the handler registered and the images loaded.
        if (null == mIWXApi) {
            MSDKLog.e("make sure WECHAT_APP_ID have included in 'assets/MSDKConfig.ini'");
            IT.onPluginRetCallback(observerID,
                    new MSDKRet(methodID, 17, 13,
                            "make sure WECHAT_APP_ID have included in 'assets/MSDKConfig.ini'"), seqID);
        } else if (!mIWXApi.isWXAppInstalled()) {
            MSDKLog.e("[ " + seqID + " ] need to install wechat app");
            IT.onPluginRetCallback(observerID, new MSDKRet(methodID, 15), seqID);
        } else {
            try {

                // The response handler is put in place before the bitmaps are loaded, so it exists
                // before any request built from them can be sent.
                setWeChatCallback(observerID, seqID, methodID);
                // Only title and description are set here; handleWXMessage fills in the media
                // object, the thumbnail and the extraJson fields.
                final WXMediaMessage message = new WXMediaMessage();
                message.title = reqInfo.title;
                message.description = reqInfo.desc;

                // onResult forwards a result from loading under this method's ID, and onNotify
                // receives the loaded bitmaps keyed by the paths passed below.
                MSDKInnerCallback<HashMap<String, Bitmap>> innerCallback = new MSDKInnerCallback<HashMap<String, Bitmap>>(seqID) {

                    @Override
                    public void onResult(MSDKRet ret) {
                        ret.methodNameID = methodID;
                        IT.onPluginRetCallback(observerID, ret, seqID);
                    }

                    @Override
                    public void onNotify(HashMap<String, Bitmap> imageDataMap) {
                        handleWXMessage(observerID, wxScene, reqInfo, message, imageDataMap, seqID, methodID);
                    }
                };
                // Both paths are requested together; the map may lack either key or hold a null
                // bitmap for it, and handleWXMessage checks each case.
                IT.queryBitmap(innerCallback, reqInfo.imagePath, reqInfo.thumbPath);

            } catch (Exception e) {
                MSDKLog.d("[ " + seqID + " ] unknown exception : " + e.getMessage());
                IT.onPluginRetCallback(observerID, new MSDKRet(methodID, -2, -1, e.getMessage()), seqID);
            }

        }

    }

    private void handleWXMessage(int observerID, int wxScene, MSDKFriendReqInfo reqInfo, WXMediaMessage message, HashMap<String, Bitmap> imageDataMap, String seqID, int methodID) {

        MSDKLog.d(" [ " + seqID + " ] handleWXMessage start");

        String weAppId = "";

        // 从extraJson中读取media_tag_name、message_action、weapp_id，并将game_data设置到messageExt
        if (IT.isNonEmpty(reqInfo.extraJson)) {
            try {
                // A malformed extraJson skips every field here and leaves weAppId empty, so the
                // mini-program branches then reject the request.
                JSONObject jsonObject = new JSONObject(reqInfo.extraJson);
                if (jsonObject.has("media_tag_name")) {
                    message.mediaTagName = jsonObject.getString("media_tag_name");
                }
                if (jsonObject.has("message_action")) {
                    message.messageAction = jsonObject.getString("message_action");
                }
                if (jsonObject.has("weapp_id")) {
                    weAppId = jsonObject.getString("weapp_id");
                }
                message.messageExt = IT.getJsonString(reqInfo.extraJson, "game_data");
            } catch (JSONException e) {
                MSDKLog.e("json parse error, message : " + e.getMessage());
            }
        }

        Bitmap thumbBitmap = null;

        // The thumbnail comes from thumbPath when that bitmap exists, otherwise from imagePath;
        // without either the message is sent with no thumbnail.
        if (imageDataMap.containsKey(reqInfo.thumbPath) && imageDataMap.get(reqInfo.thumbPath) != null) {
            thumbBitmap = IT.imageCompress(imageDataMap.get(reqInfo.thumbPath), MSDK_WECHAT_THUMB_MAX_SIZE);
            message.setThumbImage(thumbBitmap);
        } else if (imageDataMap.containsKey(reqInfo.imagePath) && imageDataMap.get(reqInfo.imagePath) != null) {
            thumbBitmap = IT.imageCompress(imageDataMap.get(reqInfo.imagePath), MSDK_WECHAT_THUMB_MAX_SIZE);
            message.setThumbImage(thumbBitmap);
        } else {
            MSDKLog.d("WeChat 发送或者分享没有缩略图");
        }

        // "image found" is logged whenever the map has any entry, even when it holds only the
        // thumbnail.
        MSDKLog.d(new StringBuilder().append("[ ").append(seqID).append(" ] ").append(" wxScene : ")
                .append(wxScene)
                .append((imageDataMap.size() > 0) ? " , image found" : " , image not found")
                .toString());

        // a session message with a target user goes to that specified contact
        if (IT.isNonEmpty(reqInfo.user) && wxScene == SendMessageToWX.Req.WXSceneSession) {
            wxScene = 3;
        }

        // Each branch either sends exactly one request or reports one error; the default answers
        // any unlisted type with ret 7.
        switch (reqInfo.type) {
            case 10000: {

                WXTextObject textObject = new WXTextObject();

                // Text messages need a non-empty desc, which is used both as the message
                // description and as the text body.
                if (IT.isNonEmpty(reqInfo.desc)) {
                    textObject.text = reqInfo.desc;
                    message.mediaObject = textObject;
                    makeWXRequest(observerID, wxScene, "text", message, seqID, methodID, reqInfo.user);
                } else {
                    MSDKLog.e("[ " + seqID + " ] info.desc must not empty");
                    IT.onPluginRetCallback(observerID, new MSDKRet(methodID, 11, 1,
                            "info.desc must not empty"), seqID);
                }

                break;
            }
            case 10001: {

                if (IT.isNonEmpty(reqInfo.link)) {
                    // The title is required only for the session scene; a session message to a
                    // specific user was already changed to scene 3, so for example user "u" with
                    // an empty title passes this check.
                    if (wxScene == SendMessageToWX.Req.WXSceneSession && IT.isEmpty(reqInfo.title)) {
                        MSDKLog.d("[ " + seqID + " ] info.title is empty");
                        IT.onPluginRetCallback(observerID,
                                new MSDKRet(methodID, 11, 1,
                                        "info.title must not be empty"), seqID);
                    } else {
                        WXWebpageObject webpageObject = new WXWebpageObject();
                        webpageObject.webpageUrl = reqInfo.link;
                        message.mediaObject = webpageObject;
                        makeWXRequest(observerID, wxScene, "webPage", message, seqID, methodID, reqInfo.user);
                    }
                } else {
                    MSDKLog.d("[ " + seqID + " ] not found link");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 11, 1,
                                    "info.link must not be empty"), seqID);
                }

                break;
            }
            case 10002: {
                WXImageObject imageObject;
                // A key with a bitmap builds the image from that bitmap, then recycles it and
                // removes it from the map; a key with a null value falls back to the file path; a
                // missing key reports ret 11.
                if (imageDataMap.containsKey(reqInfo.imagePath)) {

                    if (imageDataMap.get(reqInfo.imagePath) != null) {
                        // The thumbnail was already derived from this bitmap before this point, so
                        // recycling it here does not affect the thumbnail step.
                        imageObject = new WXImageObject(imageDataMap.get(reqInfo.imagePath));
                        imageDataMap.get(reqInfo.imagePath).recycle();
                        imageDataMap.remove(reqInfo.imagePath);
                    } else {
                        imageObject = new WXImageObject();
                        imageObject.setImagePath(reqInfo.imagePath);
                    }

                    message.mediaObject = imageObject;
                    makeWXRequest(observerID, wxScene, "img", message, seqID, methodID, reqInfo.user);
                } else {
                    MSDKLog.d("[ " + seqID + " ] not found image from imagePath");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 11, 1, "not found image from imagePath"), seqID);
                }

                break;
            }
            case 10003: {

                WXAppExtendObject gameBean = new WXAppExtendObject();
                // game_data read from extraJson becomes the app-extend info, and link is used as
                // the file path.
                gameBean.extInfo = message.messageExt;
                gameBean.filePath = reqInfo.link;

                message.mediaObject = gameBean;
                makeWXRequest(observerID, wxScene, "appExt", message, seqID, methodID, reqInfo.user);
                break;
            }
            case 10004: {

                // A music share (211) needs a thumbnail, which comes from thumbPath or imagePath,
                // whereas sendMessage (212) may send music without one.
                if (methodID == 211 && thumbBitmap == null) {
                    MSDKLog.e("[ " + seqID + " ] make sure imagePath is not null while share");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 11, -1, "make sure imagePath is not null while share"), seqID);
                } else {
                    WXMusicObject musicBean = new WXMusicObject();
                    musicBean.musicUrl = reqInfo.link;
                    musicBean.musicDataUrl = reqInfo.mediaPath;

                    message.mediaObject = musicBean;
                    makeWXRequest(observerID, wxScene, "music", message, seqID, methodID, reqInfo.user);
                }

                break;
            }

            case 10005: {
                WXGameVideoFileObject videoBean = new WXGameVideoFileObject();
                // link becomes the video URL and mediaPath the local file path; no field is
                // checked here, so invalid input is caught by checkArgs in makeWXRequest.
                videoBean.videoUrl = reqInfo.link;
                videoBean.filePath = reqInfo.mediaPath;

                message.mediaObject = videoBean;
                makeWXRequest(observerID, wxScene, "video", message, seqID, methodID, reqInfo.user);
                break;
            }

            case 10006: {
                WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
                miniProgramObject.webpageUrl = reqInfo.link;
                // userName comes from weapp_id in extraJson, and path comes from mediaPath.
                miniProgramObject.userName = weAppId;

                miniProgramObject.path = reqInfo.mediaPath;

                // set withShareTicket, miniprogramType from extraJson
                if (IT.isNonEmpty(reqInfo.extraJson)) {

                    try {
                        JSONObject jsonObject = new JSONObject(reqInfo.extraJson);

                        if (jsonObject.has("with_share_ticket")) {
                            miniProgramObject.withShareTicket = jsonObject.getBoolean("with_share_ticket");
                        }

                        if (jsonObject.has("mini_program_type")) {
                            miniProgramObject.miniprogramType = jsonObject.getInt("mini_program_type");
                        }

                    } catch (JSONException e) {
                        MSDKLog.e("json parse error, message : " + e.getMessage());
                    }

                }

                message.mediaObject = miniProgramObject;

                // The object is fully built before this check, but an empty weapp_id stops it from
                // being sent and reports ret 11.
                if (IT.isEmpty(weAppId)) {
                    MSDKLog.e("[ " + seqID + " ] userName in extraJson must not empty");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 11, 11,
                                    "userName in extraJson must not empty"), seqID);
                } else {
                    makeWXRequest(observerID, wxScene, "miniProgram", message, seqID, methodID, reqInfo.user);
                }

                break;
            }

            // This request is sent directly rather than through makeWXRequest. It therefore
            // carries no transaction, scene or openId. The request is still answered through the
            // WECHAT_FRIEND_CALLBACK handler.
            case 10007: {
                WXLaunchMiniProgram.Req launchMiniProgramReq = new WXLaunchMiniProgram.Req();
                launchMiniProgramReq.userName = weAppId;
                launchMiniProgramReq.path = reqInfo.mediaPath;

                try {
                    // extraJson is parsed here with no empty check, so a parse failure only leaves
                    // miniprogramType at its default, and an empty weAppId then rejects the
                    // request.
                    JSONObject jsonObject = new JSONObject(reqInfo.extraJson);
                    if (jsonObject.has("mini_program_type")) {
                        launchMiniProgramReq.miniprogramType = jsonObject.getInt("mini_program_type");
                    }
                } catch (JSONException e) {
                    MSDKLog.e("json parse error, message : " + e.getMessage());
                }

                if (IT.isEmpty(weAppId)) {
                    MSDKLog.e("[ " + seqID + " ] userName in extraJson must not empty");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 11, 11,
                                    "userName in extraJson must not empty"), seqID);
                } else {

                    // Sent directly through mIWXApi and not through makeWXRequest, so checkArgs is
                    // never run on this request.
                    if (mIWXApi.sendReq(launchMiniProgramReq)) {
                        MSDKLog.d("[ " + seqID + " ] wechat sendReq success");
                        MSDKLog.d("[ " + seqID + " ] if wechat not pull up, please check signature and the package name");
                    } else {
                        IT.onPluginRetCallback(observerID,
                                new MSDKRet(methodID, 9999, -2,
                                        "please check signature and the package name"), seqID);
                        MSDKLog.d("[ " + seqID + " ] something wrong with wechat sendReq");
                    }
                }

                break;
            }

            case 10009: {

                // The installed client's API level gates the whole branch, so nothing is parsed or
                // sent on an older client.
                int wxSdkVersion = mIWXApi.getWXAppSupportAPI();
                if (wxSdkVersion >= MSDK_WECHAT_OPEN_BUSINESS_VIEW_SDK_VERSION) {
                    WXOpenBusinessView.Req openBusinessViewReq = new WXOpenBusinessView.Req();
                    // openId is taken from the WeChat login channel whenever one exists and is not
                    // checked for emptiness.
                    openBusinessViewReq.openId = MSDKTools.getLoginChannelOpenID("WeChat");

                    try {
                        JSONObject jsonObject = new JSONObject(reqInfo.extraJson);
                        if (jsonObject.has(MSDK_WECHAT_BUSINESS_TYPE)) {
                            openBusinessViewReq.businessType = jsonObject.getString(MSDK_WECHAT_BUSINESS_TYPE);
                        }
                        if (jsonObject.has(MSDK_WECHAT_QUERY)) {
                            openBusinessViewReq.query = jsonObject.getString(MSDK_WECHAT_QUERY);
                        }
                        if (jsonObject.has(MSDK_WECHAT_EXTINFO)) {
                            openBusinessViewReq.extInfo = jsonObject.getString(MSDK_WECHAT_EXTINFO);
                        }
                    } catch (JSONException e) {
                        MSDKLog.e("[ " + seqID + " ] json parse error, message : " + e.getMessage());
                    }

                    MSDKLog.d("[ " + seqID + " ] WXOpenBusinessView.Req " + "businessType : " + openBusinessViewReq.businessType + ", query : " + openBusinessViewReq.query + ", extInfo : " + openBusinessViewReq.extInfo);

                    // Of the three extraJson fields, only business_type must be present and
                    // non-empty.
                    if (IT.isEmpty(openBusinessViewReq.businessType)) {
                        MSDKLog.e("[ " + seqID + " ] business_type in extraJson must not empty");
                        IT.onPluginRetCallback(observerID,
                                new MSDKRet(methodID, 11, 11,
                                        "business_type in extraJson must not empty"), seqID);

                    } else {
                        if (mIWXApi.sendReq(openBusinessViewReq)) {
                            MSDKLog.d("[ " + seqID + " ] wechat sendReq success");
                            MSDKLog.d("[ " + seqID + " ] if wechat not pull up, please check signature and the package name");
                        } else {
                            IT.onPluginRetCallback(observerID,
                                    new MSDKRet(methodID, 9999, -2,
                                            "please check signature and the package name"), seqID);
                            MSDKLog.d("[ " + seqID + " ] something wrong with wechat sendReq");
                        }
                    }

                } else {
                    MSDKLog.e("[ " + seqID + " ] current wechat app version is not support open business view");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 16, 16,
                                    "current wechat app version is not support open business view"), seqID);
                }

                break;
            }

            case 10010: {
                if (methodID == 211) {  //shareToFriend
                    // The image is saved as a JPEG at quality 100 into the MSDK data directory,
                    // and a web page is opened for it; this branch makes no WeChat sendReq call.
                    if (imageDataMap.containsKey(reqInfo.imagePath)) {
                        try {
                            FileUtils fileUtils = new FileUtils();
                            File datafile = new File(fileUtils.filePathForMSDK(false));
                            File myCaptureFile = new File(datafile, MSDK_WX_GAMELINE_PIC);
                            FileOutputStream fos = new FileOutputStream(myCaptureFile);
                            // When imagePath is a key with a null bitmap, the resulting exception
                            // lands in the catch below, which reports it to the observer.
                            try {
                                imageDataMap.get(reqInfo.imagePath).compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } finally {
                                fos.close();
                            }

                            String url = "https://game.weixin.qq.com/cgi-bin/h5/static/circle/share_img.html";
                            // The appid is added as the first query parameter only when
                            // configured; gameextra then uses "&" or "?", so appid "a" and
                            // gameextra "g" give "?appid=a&gameextra=g", and without appid only
                            // "?gameextra=g" is added.
                            String appid = IT.getConfig("WECHAT_APP_ID", "");
                            if (!appid.isEmpty()) {
                                url += "?appid=" + appid;
                            }

                            // The substring test can pass when gameextra is not a top-level key;
                            // getString then throws, and the catch below reports ret 9999.
                            if (!reqInfo.extraJson.isEmpty() && reqInfo.extraJson.contains("gameextra")) {
                                if (url.contains("?")) {
                                    url += "&gameextra=";
                                } else {
                                    url += "?gameextra=";
                                }

                                JSONObject obj = new JSONObject(reqInfo.extraJson);
                                url += obj.getString("gameextra");
                            }

                            MSDKWebView.openUrl(url, 1, false, true, reqInfo.extraJson, false);
                        } catch (Exception e) {
                            MSDKLog.e("[ " + seqID + " ] share wxgameline save image failed.");
                            IT.onPluginRetCallback(observerID,
                                    new MSDKRet(methodID, 9999, -1, "share wxgameline failed : " + e.getMessage()), seqID);
                        }
                    } else {
                        MSDKLog.e("[ " + seqID + " ] share wxgameline : have no image data");
                        IT.onPluginRetCallback(observerID,
                                new MSDKRet(methodID, 11, 11, "make sure the image path correct"), seqID);
                    }
                } else {
                    // Methods other than 211 get ret 7 for this type and nothing is saved or
                    // opened.
                    MSDKLog.e("[ " + seqID + " ] wxgameline picture can be shared but not sendmessage");
                    IT.onPluginRetCallback(observerID,
                            new MSDKRet(methodID, 7, 7, "wxgameline picture can be shared but not sendmessage."), seqID);
                }

                break;
            }

            default: {
                IT.onPluginRetCallback(observerID, new MSDKRet(methodID, 7), seqID);
                break;
            }

        }

        // recycle bitmaps
        if (null != thumbBitmap) {
            thumbBitmap.recycle();
        }

    }

}
