/*
 * Stand-in for ByteDance's AppLog attribution SDK, which no registry serves: it sends nothing
 * anywhere, it logs each call it gets with its arguments under the tag "AppLog".
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {
    static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config, Activity activity) {
        Log.d(TAG, "init " + config + " activity=" + activity);
    }

    public static void setEncryptAndCompress(boolean enable) {
        Log.d(TAG, "setEncryptAndCompress " + enable);
    }

    public static void setOaidObserver(IOaidObserver observer) {
        Log.d(TAG, "setOaidObserver " + observer);
    }

    public static void onEventV3(String event, JSONObject params) {
        Log.d(TAG, "onEventV3 " + event + " " + params);
    }
}
