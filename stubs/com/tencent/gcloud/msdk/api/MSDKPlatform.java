// Stand-in for the MSDK core's entry point: the SDK core is the host that loads these plug-ins
// and is not rebuilt here. It keeps the game's activity, hands the activity's events to the
// plug-ins' lifecycle observers and creates login plug-ins by name.
package com.tencent.gcloud.msdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.gcloud.msdk.api.login.MSDKLoginParams;
import com.tencent.gcloud.msdk.core.interfaces.ILifeCycle;
import com.tencent.gcloud.msdk.core.interfaces.IWakeup;
import com.tencent.gcloud.msdk.core.login.LoginInterface;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MSDKPlatform {
    private static final String[] LIFECYCLE_OBSERVERS = {"QQ", "WeChat"};
    private static final List<ILifeCycle> sObservers = new ArrayList<>();
    private static Activity sActivity;
    private static Activity sActivityCur;

    public static void initialize(Activity activity) {
        sActivity = activity;
        sActivityCur = null;
        sObservers.clear();
        for (String name : LIFECYCLE_OBSERVERS) {
            try {
                sObservers.add((ILifeCycle) Class.forName("com.tencent.gcloud.msdk." + name + "LifeCycleObserver")
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                MSDKLog.e("lifecycle observer " + name + " not loaded : " + e);
            }
        }
        notifyWakeup(activity.getIntent());
    }

    /**
     * The activity set by setActivityCur, else the one given to initialize.
     */
    public static Activity getActivity() {
        return sActivityCur != null ? sActivityCur : sActivity;
    }

    public static void setActivityCur(Activity activity) {
        sActivityCur = activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ILifeCycle observer : sObservers) {
            observer.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ILifeCycle observer : sObservers) {
            observer.onNewIntent(intent);
        }
        notifyWakeup(intent);
    }

    /**
     * The game's activity is gone: plug-ins made from now on find no activity.
     */
    public static void onDestroy() {
        for (ILifeCycle observer : sObservers) {
            observer.onDestroy();
        }
        sActivity = null;
    }

    private static void notifyWakeup(Intent intent) {
        for (ILifeCycle observer : sObservers) {
            if (observer instanceof IWakeup) {
                ((IWakeup) observer).notifyReceiveIntent(intent);
            }
        }
    }

    public static class Login {
        private static final int LOGIN_METHOD_ID = 111;
        private static final Map<String, LoginInterface> sPlugins = new HashMap<>();

        /**
         * Hands the login to com.tencent.gcloud.msdk.login.[channel]Login, one instance per channel.
         */
        public static void login(String channel, String permissions, String subChannel, String extraJson) {
            MSDKLoginParams params = new MSDKLoginParams();
            params.seqID = String.valueOf(IT.createSequenceId());
            params.methodID = LOGIN_METHOD_ID;
            params.channel = channel;
            params.permissions = permissions;
            params.subChannel = subChannel;
            params.extraJson = extraJson;
            MSDKLog.d("[ " + params.seqID + " ] Login.login channel=" + channel + " permissions=" + permissions);
            LoginInterface plugin = sPlugins.get(channel);
            if (plugin == null) {
                try {
                    plugin = (LoginInterface) Class.forName("com.tencent.gcloud.msdk.login." + channel + "Login")
                            .getConstructor(String.class).newInstance(params.seqID);
                    sPlugins.put(channel, plugin);
                } catch (ReflectiveOperationException e) {
                    MSDKLog.e("[ " + params.seqID + " ] login channel " + channel + " not supported : " + e);
                    IT.onPluginRetCallback(101, new MSDKRet(LOGIN_METHOD_ID, 7), params.seqID);
                    return;
                }
            }
            plugin.login(params);
        }
    }

    /**
     * The account back end is a sign-in service that is not rebuilt here: requests are logged.
     */
    public static class Account {
        public static void requestVerifyCode(String channel, String account, int codeType, int accountType,
                                             String langType, String areaCode, String extraJson) {
            MSDKLog.d("Account.requestVerifyCode channel=" + channel + " account=" + account + " codeType=" + codeType
                    + " accountType=" + accountType + " langType=" + langType + " areaCode=" + areaCode
                    + " extraJson=" + extraJson);
        }

        public static void resetPassword(String channel, int resetType, String account, String password,
                                         String oldPassword, int accountType, int verifyCode, String langType,
                                         String areaCode, String extraJson) {
            MSDKLog.d("Account.resetPassword channel=" + channel + " resetType=" + resetType + " account=" + account
                    + " password=" + password + " oldPassword=" + oldPassword + " accountType=" + accountType
                    + " verifyCode=" + verifyCode + " langType=" + langType + " areaCode=" + areaCode
                    + " extraJson=" + extraJson);
        }
    }
}
