/*
 * Stand-in for ByteDance AppLog's init settings (the SDK is served by no registry): it keeps the
 * app id and channel, and logs each setting under the tag "AppLog".
 */
package com.bytedance.applog;

import android.util.Log;

public class InitConfig {
    private final String appId;
    private final String channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        Log.d(AppLog.TAG, "setUriConfig " + uriConfig);
    }

    public void setImeiEnable(boolean enable) {
        Log.d(AppLog.TAG, "setImeiEnable " + enable);
    }

    public void setAutoTrackEnabled(boolean enable) {
        Log.d(AppLog.TAG, "setAutoTrackEnabled " + enable);
    }

    public void setLogEnable(boolean enable) {
        Log.d(AppLog.TAG, "setLogEnable " + enable);
    }

    public void setEnablePlay(boolean enable) {
        Log.d(AppLog.TAG, "setEnablePlay " + enable);
    }

    @Override
    public String toString() {
        return "InitConfig(appId=" + appId + ", channel=" + channel + ")";
    }
}
