/*
 * Stand-in for UC's Gism attribution SDK, which no registry serves: it sends nothing, it logs each
 * call with its arguments under the tag "GismSDK".
 */
package com.gism.sdk;

import android.util.Log;

import java.util.Map;

public class GismSDK {
    static final String TAG = "GismSDK";

    public static void debug() {
        Log.d(TAG, "debug");
    }

    public static void init(GismConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void onEvent(Map<String, Object> event) {
        Log.d(TAG, "onEvent " + event);
    }
}
