/*
 * Drives QQ sign-in through a single Tencent instance, which is created from the QQ app id once an
 * activity is available. login() checks state, registers an activity-result handler with
 * QQLifeCycleObserver, clears the old session on the Tencent object, and starts the QQ flow with a
 * new QQListener. For request code 11101 the handler forwards the result data to that listener.
 * Its doReceiveData either passes openid, access token and pay token on through
 * fillParamsWithAccessToken or reports an error. logout() ends the Tencent session and always
 * reports success.
 */
package com.tencent.gcloud.msdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.gcloud.msdk.QQAgent;
import com.tencent.gcloud.msdk.QQLifeCycleObserver;
import com.tencent.gcloud.msdk.api.MSDKBaseParams;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.MSDKRet;
import com.tencent.gcloud.msdk.api.login.MSDKLoginParams;
import com.tencent.gcloud.msdk.api.login.MSDKLoginPluginInfo;
import com.tencent.gcloud.msdk.api.login.MSDKLoginRet;
import com.tencent.gcloud.msdk.core.interfaces.IActivityEventHandler;
import com.tencent.gcloud.msdk.core.login.LoginInterface;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login plugin built around one Tencent instance; each login() call replaces the listener and the
 * activity-result handler registered under QQLifeCycleObserver.QQ_LOGIN_CALLBACK.
 */
public class QQLogin implements LoginInterface{

	private final String MSDK_QQ_LOGIN_REPORT_TYPE = "QQLogin";
	private Context mCurCtx = null;
	/**
	 * Stays null when no activity existed at construction, so login() fails at once with an error
	 * result instead of starting QQ.
	 */
	private Tencent mTencent = null;
	private List<String> mQQPermissionList = new ArrayList<String>();
	/**
	 * Replaced on every login(). The activity-result handler reads this field only when the result
	 * arrives, so the data goes to the listener of the latest login.
	 */
	private QQListener mQQListener = null;
	
	/**
	 * 初始化 QQ 登录
	 * */
	public QQLogin(String seqID) {
		MSDKLog.d("[ "+seqID+" ]  QQ Login initialize start ");
		
		// 保存 context 传递给 QQ
		if (MSDKPlatform.getActivity() != null){
			// Keeps the application context rather than the activity; logout() reuses it later.
			mCurCtx = MSDKPlatform.getActivity().getApplicationContext();
			
			if (mTencent == null){
				mTencent = Tencent.createInstance(QQAgent.getQQAppId(mCurCtx), mCurCtx);
			}
		}else{
			MSDKLog.e("[ "+seqID+"] must execute MSDKPlatform.initialize() first !!!");
		}
		
		// 上报插件信息
		IT.reportPlugin("5.7.001.940", "QQ", "3.3.7", seqID, null);
	}
	
	/**
	 * QQ 登录
	 * **/
	@Override
	public void login(MSDKLoginParams params) {
		MSDKLog.d("[ "+params.seqID+" ] methodID : "+params.methodID + ", login with permissions : "+ params.permissions +", extra : " + params.extraJson);
		
		if (mTencent == null){
			MSDKLog.e("[ "+params.seqID+" ] mTencent is null, initialize failed");
			MSDKLoginRet ret = new MSDKLoginRet(
					params.methodID, 
					17, 
					13, 
					"make sure QQ_APP_ID in 'assets/MSDKConfig.ini'");
			IT.onPluginRetCallback(101, ret, params.seqID);
			return;
		}
		
		Activity curAct = MSDKPlatform.getActivity();
		if (curAct == null){
			MSDKLog.e("[ "+params.seqID+"] must execute MSDKPlatform.initialize() first !!!");
			MSDKLoginRet ret =  new MSDKLoginRet(params.methodID, 17, 17, "current activity is null");
			IT.onPluginRetCallback(101, ret, params.seqID);
			return;
		}
		
		String qqPermission = params.permissions;
		// A missing or empty permission string falls back to get_simple_userinfo.
		if (IT.isEmpty(qqPermission)){
			qqPermission = "get_simple_userinfo";
		}
		MSDKLog.d("[ "+params.seqID+" ] QQLogin with QQ permissions : " + qqPermission);
		
		// 设置回调监听
		setQQLoginCallback(params.seqID);
		
		mQQListener = new QQListener(1, params.seqID, params.methodID, 101);
		// 防止切换账号 userInfo 还是上个账号的信息
		mTencent.setOpenId("");
		mTencent.setAccessToken("", "0");
		MSDKLog.d("[ "+params.seqID+" ] Tencent qq login is start ");
		mTencent.login(curAct, qqPermission, mQQListener);
		IT.reportLog(MSDK_QQ_LOGIN_REPORT_TYPE, params.seqID, "{\"method\":\"login\"}");
	}

	/**
	 * QQ 登出
	 * **/
	@Override
	public void logout(MSDKBaseParams params) {
		// With no Tencent instance there is no session to end, yet the success result below is
		// still sent.
		if (mTencent != null){
			mTencent.logout(mCurCtx);
		}
		MSDKLog.d("[ "+params.seqID+" ] logout success");
		MSDKRet ret = new MSDKRet(117, 0);
		IT.onPluginRetCallback(108, ret, params.seqID);
		IT.reportLog(MSDK_QQ_LOGIN_REPORT_TYPE, params.seqID, "{\"method\":\"logout\"}");
	}

	/**
	 * 填充 MSDKLoginPluginInfo 信息
	 * **/
	private void fillParamsWithAccessToken(
			int methodID, String seqID, 
			String accessToken, String openID, String payToken){
		// 登录成功，返回到MSDK层
		MSDKLoginPluginInfo pluginResult = new MSDKLoginPluginInfo(methodID);
		pluginResult.channel = "QQ";
		pluginResult.channelID = 2;
		pluginResult.channelOpenID = openID;
		
		JSONObject tmpJsonObj = new JSONObject();
		try {
			tmpJsonObj.put("openid", openID);
			tmpJsonObj.put("access_token", accessToken);
			tmpJsonObj.put("pay_token", payToken);
			// If any put fails, pluginData is left unset, but the result is still delivered below
			// with channel and openid filled.
			pluginResult.pluginData = tmpJsonObj.toString();
		} catch (JSONException e) {
			MSDKLog.e("[ "+seqID+" ] QQ login json op error : " + e.getMessage());
		}
		
		MSDKLog.d("[ "+seqID+" ] QQ login, methodID : " + methodID + ", pluginResult : " + pluginResult.toString());
		IT.onPluginRetCallback(109, pluginResult, seqID);
	}
	
	/**
	 * 设置 QQ Login 回调监听
	 * */
	private void setQQLoginCallback(final String seqID){
		MSDKLog.d("[ "+seqID+" ] setQQLoginCallback is start");
		QQLifeCycleObserver.mQQMessageQueue.put(QQLifeCycleObserver.QQ_LOGIN_CALLBACK, new IActivityEventHandler() {

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				MSDKLog.d("[ "+seqID+" ] setQQLoginCallback onActivityResult, requestCode : " + requestCode + ", resultCode : " + resultCode);
				// Results with any other request code are ignored and leave the handler
				// registered.
				if (requestCode == 11101 ){
					// QQ 登录请求的回调
					QQLifeCycleObserver.mQQMessageQueue.delete(QQLifeCycleObserver.QQ_LOGIN_CALLBACK);
					Tencent.onActivityResultData(requestCode, resultCode, data, mQQListener);
				}
			}

			@Override
			public void onDestroy() {
				MSDKLog.d("[ "+seqID+" ] setQQLoginCallback onDestroy");
				// Releases Tencent resources only while a login is still pending, that is, while
				// this handler is still registered.
				if (mTencent != null && QQLifeCycleObserver.mQQMessageQueue.get(QQLifeCycleObserver.QQ_LOGIN_CALLBACK) != null){
					mTencent.releaseResource();
				}
			}
		});
	}
	
	/**
	 * QQ Login 事件回调处理类
	 * **/
	private class QQListener extends QQAgent.QQListener{

		private QQListener(int platformID, String seqID, int methodID, int observerID) {
			super(platformID, seqID, methodID, observerID);
		}

		@Override
		protected void doReceiveData(JSONObject cbValue) {
			MSDKLog.d("[ "+seqID+" ] doReceiveData");
			String token, expire, openid, paytoken;
			
			try {
				// getString throws when a key is absent or null. A response lacking any of the
				// four keys, pay_token included, therefore ends in the catch block and no success
				// result is sent.
				expire = cbValue.getString("expires_in");
				token = cbValue.getString("access_token");
				openid = cbValue.getString("openid");
				paytoken = cbValue.getString("pay_token");
				
				// The session on mTencent is updated only when token, expiry and openid are all
				// non-empty. The result is forwarded to fillParamsWithAccessToken either way.
				if (IT.isNonEmpty(token) && IT.isNonEmpty(expire) && IT.isNonEmpty(openid)) {
					mTencent.setAccessToken(token, expire);
					mTencent.setOpenId(openid);			
				}
				MSDKLog.d("[ "+seqID+" ] expires : "+expire+", openid : "+openid);
				
				// 添加所需的对象以便返回给最外层
				fillParamsWithAccessToken(methodID, seqID, token, openid, paytoken);
				
			} catch (Exception e) {
				MSDKLog.e("[ "+seqID+" ] get key from json error, message : " + e.getMessage());
				MSDKLoginRet loginRet = new MSDKLoginRet(
						methodID, 
						9999, 
						"QQ login error when get key from doReceiveData jsonData", 
						11, 
						e.getMessage());
				// The error goes to the observerID given at construction, which login() sets to
				// 101, the same id it uses for its own early failures.
				IT.onPluginRetCallback(observerID, loginRet, seqID);
				
			}
		}
	}
}
