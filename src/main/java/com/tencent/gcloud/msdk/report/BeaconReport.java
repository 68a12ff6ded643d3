/*
 * Records user-action events with the Beacon SDK. init() applies debug, channel and
 * upload-strategy settings from config and then calls resetAppEnv(). Each reportEvent() calls
 * resetAppEnv() again before recording. resetAppEnv() compares the cached openid and app key with
 * the current login result and config, pushes only values that changed, and re-initializes Beacon
 * when the key changes.
 */
package com.tencent.gcloud.msdk.report;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.UploadStrategy;
import com.tencent.gcloud.msdk.api.MSDKPlatform;
import com.tencent.gcloud.msdk.api.login.MSDKLogin;
import com.tencent.gcloud.msdk.api.login.MSDKLoginRet;
import com.tencent.gcloud.msdk.core.Report.ReportInterface;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import java.util.HashMap;

public class BeaconReport implements ReportInterface{
	
	private static final String MSDK_BEACON_CHANNEL = "Beacon";
	private static final String MSDK_BEACON_KEY = "BEACON_APP_KEY_ANDROID";
	private static final String MSDK_BEACON_DEBUG = "Beacon";
	private static final String MSDK_BEACON_SENSOR_ENABLE = "MSDK_BEACON_SENSOR_ENABLE";
	private static final String MSDK_BEACON_CC_ENABLE = "MSDK_BEACON_CC_ENABLE";
	private static final String MSDK_BEACON_PAGE_PATH_ENABLE = "MSDK_BEACON_PAGE_PATH_ENABLE";
	
	/**
	 * Last user id pushed to Beacon. It is never null, because getOpenId never returns null.
	 */
	private String mOpenId = "";
	/**
	 * Last key passed to UserAction.setAppKey, compared against config on each resetAppEnv.
	 */
	private String mCurrentAppKey = "";
	
	/**
	 * 初始化Beacon SDK
	 * */
	@Override
	public void init() {
		MSDKLog.d("init start");
        boolean debug = IT.getDebugConfig(MSDK_BEACON_DEBUG, false);
        // The single debug flag drives both arguments of setLogAble.
        UserAction.setLogAble(debug, debug);
        UserAction.setChannelID(IT.getConfigChannelID(""));
        // These static defaults are written before resetAppEnv, which may call initUserAction.
        UploadStrategy.DEFAULT_SENSOR_ENABLE = IT.getConfig(MSDK_BEACON_SENSOR_ENABLE, false);
        UploadStrategy.DEFAULT_CC_ENABLE = IT.getConfig(MSDK_BEACON_CC_ENABLE, false);
        UploadStrategy.DEFAULT_PAGE_PATH_ENABLE = IT.getConfig(MSDK_BEACON_PAGE_PATH_ENABLE, false);
        resetAppEnv();
        
        // 上报插件信息
        String pluginVersion = UserAction.getSDKVersion();
        IT.reportPlugin("5.7.001.940", "Beacon", pluginVersion, null, null);
	}
		
	/**
	 * 上报用户行为事件
	 * */
	@Override
	public void reportEvent(String seqID, String eventName, HashMap<String, String> params, boolean isRealTime, String extraJson) {
		MSDKLog.d("["+seqID+"] reportEvent eventName : "+eventName+", isRealTime : "+isRealTime+", params : "+
				(params != null ? params.toString() : "NULL")+" extraJson : "+extraJson);
		// Events without a name are dropped before reaching Beacon, and the caller gets no result.
		if (IT.isEmpty(eventName)){
			MSDKLog.e("eventName is empty, return");
			return;
		}
		
		// Refreshing here makes events recorded after a login or account switch carry the current
		// openid.
		resetAppEnv();
		boolean ret = UserAction.onUserAction(eventName, true, -1L, -1L, params, isRealTime);
		// A false return is only logged; the caller is not told of the failure.
		if( ret ) {
			MSDKLog.d(eventName+" report success");
		} else {
			MSDKLog.d("beacon event record error, make an attend on beacon log");
		}
	}

	@Override
	public void setPushToken(String seqID, String token) {
		MSDKLog.e("[ "+seqID+" ] Beacon push token, not need");
	}
	
	// 切换 appkey 以及 openid
	private void resetAppEnv(){
		
		// openid 变化时才重新设置
		String newOpenId = getOpenId();
		// Example: switching from account A to account B changes newOpenId, so setUserID runs
		// once. Later events under B skip this call.
		if( !mOpenId.equals(newOpenId) ) {
			MSDKLog.d("setOpenId while not the same : " + mOpenId + " to " + newOpenId);
			mOpenId = newOpenId;
			UserAction.setUserID(newOpenId);
		}
		
		String newBeaconAppKey = IT.getConfig(MSDK_BEACON_KEY, "");
		if( !mCurrentAppKey.equals(newBeaconAppKey ) ) {
			MSDKLog.d("setAppKey while not the same : " + mCurrentAppKey + " to " + newBeaconAppKey);
			mCurrentAppKey = newBeaconAppKey;
			UserAction.setAppKey(mCurrentAppKey);
			// A changed key triggers a full initUserAction, which needs MSDKPlatform.getActivity()
			// to be non-null at that moment.
			UserAction.initUserAction(MSDKPlatform.getActivity().getApplicationContext(), true);
		}
	}
	
	// 获取 openid
	private String getOpenId(){
		MSDKLog.d("getOpenId start");
		
		// 从 MSDK Login 模块中获取 openid 进行上报
		String tmpOpenid = null;
		MSDKLoginRet loginRet = MSDKLogin.getLoginRet();
		if (loginRet != null && IT.isNonEmpty(loginRet.openID)){
			tmpOpenid = loginRet.openID;
			if( !mOpenId.equals(tmpOpenid) ) {
				MSDKLog.d("get new openId : " + tmpOpenid);
			}
		}
		
		// Returning an empty string rather than null keeps mOpenId non-null for the equals calls
		// in resetAppEnv.
		if (tmpOpenid == null){
			tmpOpenid = "";
		}
		return tmpOpenid;
	}
}
