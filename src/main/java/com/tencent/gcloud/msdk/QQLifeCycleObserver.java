/*
 * Relays host activity events to every stored QQ event handler and turns an incoming wake-up
 * intent into a login plugin result. Handlers live in the static mQQMessageQueue, keyed by ints
 * such as QQ_LOGIN_CALLBACK or QQ_FRIEND_CALLBACK. onActivityResult and onDestroy pass the event
 * to each non-null value in index order. notifyReceiveIntent converts the intent extras to JSON
 * and, when the platform field is "qq_m", reports a wake-up with code 107 through
 * IT.onPluginRetCallback.
 */
package com.tencent.gcloud.msdk;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.tencent.gcloud.msdk.api.login.MSDKLoginPluginInfo;
import com.tencent.gcloud.msdk.core.interfaces.IActivityEventHandler;
import com.tencent.gcloud.msdk.core.interfaces.ILifeCycle;
import com.tencent.gcloud.msdk.core.interfaces.IWakeup;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLifeCycleObserver implements ILifeCycle, IWakeup{

	public static final String PARAMS = "params";
	public final static int QQ_LOGIN_CALLBACK = 1;
	public final static int QQ_FRIEND_CALLBACK = 2;

	/**
	 * Static, so it is shared by all instances; a SparseArray holds one handler per key, so
	 * storing a second handler under the same key replaces the first.
	 */
	public static SparseArray<IActivityEventHandler> mQQMessageQueue = new SparseArray<IActivityEventHandler>();

	public QQLifeCycleObserver() {
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
	}


	@Override
	public void onStart() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MSDKLog.d("onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode + ", mQQMessageQueue.size() : " + mQQMessageQueue.size());
		// Nothing is filtered by requestCode here, so every stored handler receives every activity
		// result and must ignore the codes it does not own.
		for(int i=0; i < mQQMessageQueue.size(); i++) {
			IActivityEventHandler iEventHandler = mQQMessageQueue.valueAt(i);
			if (iEventHandler!=null) {
				iEventHandler.onActivityResult(requestCode, resultCode, data);
			}
		}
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
		MSDKLog.d("onDestroy, mQQMessageQueue.size() : " + mQQMessageQueue.size());
		for(int i=0; i < mQQMessageQueue.size(); i++) {
			IActivityEventHandler iEventHandler = mQQMessageQueue.valueAt(i);
			if (iEventHandler!=null) {
				iEventHandler.onDestroy();
			}
		}
	}


	@Override
	public void onSaveInstanceState(Bundle bundle) {
	}


	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	}

	@Override
	public void notifyReceiveIntent(Intent intent) {
		MSDKLog.d("QQlifeCycle notifyReceiveIntent start");
		try {
			String params = IT.bundleToJson(intent.getExtras());
			JSONObject jsonObject = new JSONObject(params);
			// get throws JSONException when platform is absent, which the catch below logs; any
			// other platform value leaves the intent ignored.
			if (jsonObject.get("platform").equals("qq_m")) {
				MSDKLoginPluginInfo loginWakeupRet = new MSDKLoginPluginInfo();
				long curSequenceId = IT.createSequenceId();
				loginWakeupRet.seqID = curSequenceId;
				loginWakeupRet.channel = "QQ";
				loginWakeupRet.channelID = 2;
				// A missing openid, atoken, ptoken or gamedata key throws here or below and drops
				// the whole wake-up through the catch, so no partial result is reported.
				loginWakeupRet.channelOpenID = jsonObject.getString("openid");
				JSONObject jsonObject1 = new JSONObject();
				jsonObject1.put("openid", jsonObject.get("openid"));
				// pluginData renames the incoming atoken and ptoken fields to access_token and
				// pay_token; extraJson keeps the full raw params string next to game_data.
				jsonObject1.put("access_token", jsonObject.get("atoken"));
				jsonObject1.put("pay_token", jsonObject.get("ptoken"));
				loginWakeupRet.pluginData = jsonObject1.toString();
				jsonObject1 = new JSONObject();
				jsonObject1.put("params", params);
				jsonObject1.put("game_data", jsonObject.get("gamedata"));
				loginWakeupRet.extraJson = jsonObject1.toString();
				IT.onPluginRetCallback(107, loginWakeupRet, curSequenceId);
			}
		} catch (JSONException e) {
			MSDKLog.e("QQ makeLoginWakeupRet json op error : " + e.getMessage());
		}
	}
}
