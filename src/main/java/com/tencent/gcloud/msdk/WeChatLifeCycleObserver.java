/*
 * Implements the lifecycle callbacks as no-ops and does its work only in notifyReceiveIntent,
 * which turns a WeChat wake-up intent into a login plugin result. When the intent extras,
 * converted to JSON, carry platform "WeChat", the value WeChatAgentActivity puts on its wake-up
 * intent, it builds a channel 1 result with the openid and message extension data and reports it
 * with code 107.
 */
package com.tencent.gcloud.msdk;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.gcloud.msdk.api.login.MSDKLoginPluginInfo;
import com.tencent.gcloud.msdk.core.interfaces.ILifeCycle;
import com.tencent.gcloud.msdk.core.interfaces.IWakeup;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLifeCycleObserver implements ILifeCycle, IWakeup{

	public static final String PARAMS = "params";
	public static final String MSDK_WAKEUP_PLATFORM = "platform";
	public static final String MSDK_WAKEUP_OPENID = "openid";
	public static final String MSDK_WAKEUP_GAME_DATA = "game_data";
	
	public WeChatLifeCycleObserver() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
	}


	@Override
	public void onStart() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}


	@Override
	public void onStop() {
	}


	@Override
	public void onDestroy() {
	}


	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}


	@Override
	public void onNewIntent(Intent intent) {
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
	}


	@Override
	public void notifyReceiveIntent(Intent intent) {
		MSDKLog.d("wechat LifeCycle notifyReceiveIntent start");
		try {
			String params = IT.bundleToJson(intent.getExtras());
			JSONObject jsonObject = new JSONObject(params);
			// A missing platform key throws JSONException and is only logged; any other platform
			// value is ignored.
			if (jsonObject.get("platform").equals("WeChat")) {
					MSDKLoginPluginInfo loginWakeupRet = new MSDKLoginPluginInfo();
					long curSequenceId = IT.createSequenceId();
					loginWakeupRet.seqID = curSequenceId;
					loginWakeupRet.channel = "WeChat";
					loginWakeupRet.channelID = 1;
					// Unlike the QQ wake-up, no token data is attached; a missing openid or
					// _wxobject_message_ext key throws and drops the whole result.
					loginWakeupRet.pluginData = "";
					loginWakeupRet.channelOpenID = jsonObject.getString("openid");
					JSONObject extraData = new JSONObject();
					extraData.put("params", params);
					extraData.put("game_data", jsonObject.get("_wxobject_message_ext"));
					loginWakeupRet.extraJson = extraData.toString();
					IT.onPluginRetCallback(107, loginWakeupRet, curSequenceId);
				}
			} catch (JSONException e) {
				MSDKLog.e(e.getMessage());
		}
	}
}
