/*
 * Test helpers that read Robolectric's captured log. last scans the "MSDK" tag newest first for a
 * result line, parses the JSON after the marker, and records the request id; logged searches every
 * captured message of any tag for a substring.
 */
package com.tencent.gcloud.msdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Reads what the core stand-in logged: the results handed to observers, and log lines.
 */
public class Callbacks {

    /**
     * The latest result for the observer, with its seqID under "seq"; null when there is none.
     */
    public static JSONObject last(int observerID) throws JSONException {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MSDK");
        String marker = " ] observer " + observerID + " : ";
        // Walking backwards returns the newest result; after ShadowLog.reset empties the log, this
        // returns null.
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            int at = msg.indexOf(marker);
            if (at >= 0) {
                // substring(2, at) skips the leading "[ "; for example, "[ s1 ] observer 101 :
                // {...}" gives seq "s1". The marker's trailing " : " keeps observer 10 from
                // matching a line for observer 101.
                return new JSONObject(msg.substring(at + marker.length())).put("seq", msg.substring(2, at));
            }
        }
        return null;
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
