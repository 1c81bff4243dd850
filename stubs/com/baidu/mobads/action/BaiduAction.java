/*
 * Stand-in for Baidu's user-action SDK, which no registry serves: it sends nothing, it logs each
 * call with its arguments under the tag "BaiduAction".
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void setPrintLog(boolean print) {
        Log.d(TAG, "setPrintLog " + print);
    }

    public static void init(Context context, long appId, String appSecret) {
        Log.d(TAG, "init appId=" + appId + " appSecret=" + appSecret);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.d(TAG, "setActivateInterval " + days);
    }

    public static void enableClip(boolean enable) {
        Log.d(TAG, "enableClip " + enable);
    }

    public static void logAction(String actionType) {
        Log.d(TAG, "logAction " + actionType);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.d(TAG, "logAction " + actionType + " " + params);
    }
}
