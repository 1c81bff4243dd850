/*
 * Stand-in for Kuaishou's TurboAgent attribution SDK, which no registry serves: it sends nothing,
 * it logs each call with its arguments under the tag "TurboAgent".
 */
package com.kwai.monitor.log;

import android.content.Context;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(Context context, String appId, String appName) {
        Log.d(TAG, "init appId=" + appId + " appName=" + appName);
    }

    public static void onRegister() {
        Log.d(TAG, "onRegister");
    }

    public static void onPay(int amount) {
        Log.d(TAG, "onPay " + amount);
    }
}
