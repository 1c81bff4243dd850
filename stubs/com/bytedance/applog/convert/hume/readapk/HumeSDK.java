/*
 * Stand-in for ByteDance's HumeSDK (served by no registry), which reads the ad channel written
 * into a distributed APK. No such APK is installed here, so the channel is unknown: null.
 */
package com.bytedance.applog.convert.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {
    public static String getChannel(Context context) {
        Log.d("HumeSDK", "getChannel " + context);
        return null;
    }
}
