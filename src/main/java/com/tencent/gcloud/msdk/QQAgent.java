/*
 * Supplies the QQ app id from the MSDK config and a base listener that turns QQ SDK callbacks into
 * MSDK results. A subclass receives its platform, request, method and observer ids at construction
 * and implements doReceiveData for QQ's success answer. Cancel and error results are built here as
 * MSDKLoginRet values carrying the listener's methodID, then handed to IT.onPluginRetCallback
 * under the listener's observerID and seqID.
 */
package com.tencent.gcloud.msdk;

import android.content.Context;

import com.tencent.gcloud.msdk.api.login.MSDKLoginRet;
import com.tencent.gcloud.msdk.tools.IT;
import com.tencent.gcloud.msdk.tools.MSDKLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * What the QQ plug-ins share: the app id and the listener for QQ's answers.
 */
public class QQAgent {

    public static String getQQAppId(Context context) {
        // When the config has no QQ_APP_ID entry, the default given here is returned.
        return IT.getConfig("QQ_APP_ID", "");
    }

    /**
     * QQ's JSON answer goes to doReceiveData; a cancel (2) or an error (9999 with QQ's code and
     * message) goes straight to the observer.
     */
    public static abstract class QQListener implements IUiListener {
        /**
         * These ids are copied into every result so the core can route it back to the right
         * observer and request.
         */
        protected final int platformID;
        protected final String seqID;
        protected final int methodID;
        protected final int observerID;

        protected QQListener(int platformID, String seqID, int methodID, int observerID) {
            this.platformID = platformID;
            this.seqID = seqID;
            this.methodID = methodID;
            this.observerID = observerID;
        }

        protected abstract void doReceiveData(JSONObject cbValue);

        @Override
        public void onComplete(Object response) {
            MSDKLog.d("[ " + seqID + " ] QQ onComplete");
            // The cast assumes QQ passes a JSONObject; any other type throws ClassCastException
            // before doReceiveData runs.
            doReceiveData((JSONObject) response);
        }

        @Override
        public void onError(UiError error) {
            MSDKLog.e("[ " + seqID + " ] QQ onError " + error.errorCode + " : " + error.errorMessage);
            IT.onPluginRetCallback(observerID, new MSDKLoginRet(methodID, 9999, error.errorCode, error.errorMessage), seqID);
        }

        @Override
        public void onCancel() {
            MSDKLog.d("[ " + seqID + " ] QQ onCancel");
            IT.onPluginRetCallback(observerID, new MSDKLoginRet(methodID, 2, 0, "QQ login cancelled"), seqID);
        }
    }
}
