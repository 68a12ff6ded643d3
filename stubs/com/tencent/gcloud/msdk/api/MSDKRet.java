// Stand-in for the MSDK core's result type: the SDK core is the host that loads these plug-ins
// and is not rebuilt here.
package com.tencent.gcloud.msdk.api;

import com.tencent.gcloud.msdk.tools.IT;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class MSDKRet {
    public int methodNameID;
    public int retCode;
    public String retMsg;
    public int thirdCode;
    public String thirdMsg = "";
    public String extraJson = "";

    public MSDKRet(int retCode) {
        this.retCode = retCode;
        this.retMsg = IT.getRetMsg(retCode);
    }

    public MSDKRet(int methodNameID, int retCode) {
        this(retCode);
        this.methodNameID = methodNameID;
    }

    public MSDKRet(int retCode, int thirdCode, String thirdMsg) {
        this(retCode);
        this.thirdCode = thirdCode;
        this.thirdMsg = thirdMsg;
    }

    public MSDKRet(int methodNameID, int retCode, int thirdCode, String thirdMsg) {
        this(retCode, thirdCode, thirdMsg);
        this.methodNameID = methodNameID;
    }

    @Override
    public String toString() {
        return fieldsToJson(this);
    }

    /**
     * Every public instance field of the object as one JSON object.
     */
    public static String fieldsToJson(Object object) {
        JSONObject json = new JSONObject();
        for (Field field : object.getClass().getFields()) {
            try {
                if (!Modifier.isStatic(field.getModifiers())) {
                    json.put(field.getName(), field.get(object));
                }
            } catch (Exception e) {
                // a field that cannot be read is left out
            }
        }
        return json.toString();
    }
}
