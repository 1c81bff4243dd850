/*
 * Stand-in for Tencent's GDT user-action SDK, which no registry serves: it sends nothing, it logs
 * each call with its arguments under the tag "GDTAction".
 */
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        Log.d(TAG, "init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey);
    }

    public static void logAction(String actionType, JSONObject params) {
        Log.d(TAG, "logAction " + actionType + " " + params);
    }
}
