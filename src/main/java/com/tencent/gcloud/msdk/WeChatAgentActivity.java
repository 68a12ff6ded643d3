/*
 * An activity that receives callbacks from the WeChat open SDK and forwards them to every handler
 * stored in the static mWeChatMessagesQueue. onCreate loads native code and first checks whether
 * the launching intent is a launch transaction to hand to a specific signed companion package.
 * Otherwise it sets up the shared IWXAPI, registers the configured app id and lets the SDK parse
 * the intent, and intents the SDK rejects are passed back to the main activity. onReq forwards
 * requests, adds wake-up extras and returns to the main activity, while onResp forwards responses
 * and finishes this activity. onNewIntent repeats the same routing for later intents.
 */
package com.tencent.gcloud.msdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.gcloud.msdk.tools.NDKHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.LaunchFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;

public class WeChatAgentActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Created at most once by initialWXEnv, from the application context, and then shared by every
	 * instance of this activity.
	 */
	public static IWXAPI mWXApi;
	public final static int WECHAT_GROUP_CALLBACK = 1;
	public final static int WECHAT_FRIEND_CALLBACK = 2;
	public final static int WECHAT_LOGIN_CALLBACK = 3;
	public static final String WECHAT_APP_ID = "WECHAT_APP_ID";
	
	/**
	 * Keyed by ints such as WECHAT_LOGIN_CALLBACK; every request and every response is sent to all
	 * non-null values in index order.
	 */
	public static SparseArray<IWXAPIEventHandler> mWeChatMessagesQueue = new SparseArray<IWXAPIEventHandler>();

	public void onReq(BaseReq req) {
		MSDKLog.d("onReq mWeChatMessagesQueue.size : " + mWeChatMessagesQueue.size());
		for(int i=0; i < mWeChatMessagesQueue.size(); i++) {
			IWXAPIEventHandler iEventHandler = mWeChatMessagesQueue.valueAt(i);
			if (iEventHandler!=null) {
				iEventHandler.onReq(req);
			}
		}
		// Runs after the handlers, so they see the request before control returns to the main
		// activity; the wake-up extras are written onto this activity's own intent.
		Intent wakeupIntent = getWakeupIntent(req);
		IT.goBackToMainActivity(this, wakeupIntent);
	}

	@Override
	public void onResp(BaseResp resp) {
		MSDKLog.d("onResp mWeChatMessagesQueue.size : " + mWeChatMessagesQueue.size());
		// Cleared before the handlers run, because this activity finishes at the end of this
		// method.
		MSDKPlatform.setActivityCur(null);
		for(int i=0; i < mWeChatMessagesQueue.size(); i++) {
			IWXAPIEventHandler iEventHandler = mWeChatMessagesQueue.valueAt(i);
			if (iEventHandler!=null) {
				iEventHandler.onResp(resp);
			}
		}
		// Responses end this activity, whereas onReq instead sends the user back to the main
		// activity.
		if(!isFinishing())
			finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MSDKLog.d("onCreate start");
		super.onCreate(savedInstanceState);
		// Set first so MSDKPlatform treats this activity as current while SDK callbacks run;
		// onResp and onDestroy reset it to null.
		MSDKPlatform.setActivityCur(this);

		NDKHelper.loadSO();
		
		// A matching launch transaction has already started the other package and finished this
		// activity, so the WeChat API is not set up or registered in that case.
		if(handleGameStickIntent(this.getIntent())){
			return;
		}	
		
		initialWXEnv(this);
		String appId = IT.getConfig(WECHAT_APP_ID, "");
		// After a failed registration the activity logs and finishes; handleIntent below still
		// runs.
		if (!mWXApi.registerApp(appId)) {
			if(!isFinishing()){
				MSDKLog.e("register WeChat error , current app id is " + appId);
				finish();
			}
		}

		// handleIntent returns false for intents the SDK does not recognise; those are forwarded
		// unchanged to the main activity.
		if(!mWXApi.handleIntent(getIntent(), this)) {
			IT.goBackToMainActivity(this, getIntent());
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		MSDKLog.d("onNewIntent start");
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls, including the one in getWakeupIntent during
		// onReq, return this new intent rather than the one that created the activity.
		setIntent(intent);
	
		if(handleGameStickIntent(this.getIntent())){
			return;
		}
		
		if (!mWXApi.handleIntent(intent, this)) {
			IT.goBackToMainActivity(this, intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		MSDKLog.d("onConfigurationChanged");
	}
	
	/**
	 * Falls back to MSDKPlatform.getActivity when given null; if neither is available only an
	 * error is logged. The API is created only while mWXApi is null, so repeated calls keep the
	 * first instance, and an empty configured app id leaves mWXApi null.
	 */
	public static void initialWXEnv(Activity context) {
		MSDKLog.d("initialWXEnv start");
		if (context == null) {
			context = MSDKPlatform.getActivity();
		}

		Context mCtx = null;
		if (context!=null) {
			if (mWXApi==null) {
				mCtx = context.getApplicationContext();
				String wechatAppId = IT.getConfig(WECHAT_APP_ID, "");
				if (IT.isNonEmpty(wechatAppId)) {
					mWXApi = WXAPIFactory.createWXAPI(mCtx, wechatAppId);
					MSDKLog.d("WeChat initialize success with sdk version : android 5.5.5");
				} else {
					MSDKLog.e("make sure '"+WECHAT_APP_ID+"' have included in assets/MSDKConfig.ini");
				}
				// Runs on every call that finds mWXApi null, including calls where the app id was
				// empty and no API was created.
				IT.reportPlugin("5.7.001.1031", "WeChat", "android 5.5.5", null, null);
			}
		} else {
			MSDKLog.e("Must execute MSDKPlatform.initialize() first !!!");
		}
	}


	private Intent getWakeupIntent(BaseReq baseReq) {
		MSDKLog.d("getWakeupIntent start");
		Intent intent = getIntent();

		String openId ="";
		// Only these two request types supply an openId; for any other request it stays empty,
		// giving THIRD_REQ_RESULT -1 and no openid or platform extras.
		if(baseReq instanceof ShowMessageFromWX.Req){
			ShowMessageFromWX.Req req = (ShowMessageFromWX.Req)baseReq;
			openId = req.openId;
		}else if(baseReq instanceof LaunchFromWX.Req){
			LaunchFromWX.Req req = (LaunchFromWX.Req)baseReq;
			openId = req.openId;
		}
		
		int ret = -1;
		if(IT.isNonEmpty(openId)){
			// 0 marks a wake-up that carries an openid; the platform value "WeChat" is what
			// WeChatLifeCycleObserver.notifyReceiveIntent checks for.
			ret = 0;
			intent.putExtra("openid", baseReq.openId);
			intent.putExtra("platform", "WeChat");
		}
		
		intent.putExtra("THIRD_REQ_RESULT", ret);
		return intent;
	}


	@Override
	protected void onDestroy() {
		MSDKLog.d("onDestroy start");
		super.onDestroy();
		MSDKPlatform.setActivityCur(null);
	}
	
	/**
	 * Returns true only when the transaction extra has the prefix checked below, the named package
	 * is installed with at least one signature, and the MD5 of its first signature matches one of
	 * two fixed digests; then it starts that package with this app's package name and finishes.
	 * Any exception, such as the package not being installed, is logged and yields false.
	 */
	private boolean handleGameStickIntent(Intent intent){
		MSDKLog.d("handleGameStickIntent start");
        boolean bIsValidWXApp = false;
        try {
            if (intent != null && intent.getExtras() != null) {
                String transaction = intent.getStringExtra("_wxapi_baseresp_transaction");
                
                MSDKLog.d("WXEntryActivity _wxapi_baseresp_transaction:" + transaction);
                if (transaction != null && transaction.startsWith("gamestick_launch")) {
					PackageManager pm =  this.getPackageManager();
					
					PackageInfo packageInfo = pm.getPackageInfo("com.tencent.gamestick", PackageManager.GET_PERMISSIONS|PackageManager.GET_SIGNATURES);
					if(null != packageInfo && packageInfo.signatures.length > 0){
                        StringBuilder md5StrBuff = new StringBuilder();
                        
                        MessageDigest messageDigest;
                        messageDigest = MessageDigest.getInstance("MD5");
                        messageDigest.reset();
                        messageDigest.update(packageInfo.signatures[0].toByteArray());
                        byte[] byteArray = messageDigest.digest();
                        // Each byte becomes two lowercase hex digits, with single digits padded by
                        // 0: byte 0x0A gives "0a" and byte -1 masks to 0xFF and gives "ff". The
                        // comparison below ignores case, so this lowercase output can still match
                        // the uppercase constants.
                        for (byte aByteArray : byteArray) {
                            if (Integer.toHexString(0xFF & aByteArray).length() == 1) {
                                md5StrBuff.append("0").append(Integer.toHexString(0xFF & aByteArray));
                            } else {
                                md5StrBuff.append(Integer.toHexString(0xFF & aByteArray));
                            }
                        }
                        
                        String certMd5 = md5StrBuff.toString();
                        MSDKLog.d("certMd5 : " + certMd5);
                        
                        if ("7CC749CFC0FB5677E6ABA342EDBDBA5A".equalsIgnoreCase(certMd5)
                                || "00B1208638DE0FCD3E920886D658DAF6".equalsIgnoreCase(certMd5))
                            {
                                MSDKLog.d("certMd5 is match");
                                
                                Intent launchIntent = new Intent();
                                launchIntent.setComponent(null);
                                launchIntent.setAction("com.tencent.gamestick.wxtransactionac");
                                launchIntent.putExtra("AuthPackageName", getPackageName());
                                launchIntent.setPackage("com.tencent.gamestick");
                                // finish follows at once, so this activity does not wait for the
                                // started activity to return.
                                startActivityForResult(launchIntent, 1);
                                finish();
                                bIsValidWXApp = true;
                            }
					} 
                } else {
                    MSDKLog.d("transaction error");
                }
            } else {
            	MSDKLog.d("intent is null");
            }
        } catch (Exception e) {
            MSDKLog.e(e.getMessage());
        }
        return bIsValidWXApp;
	}

}
