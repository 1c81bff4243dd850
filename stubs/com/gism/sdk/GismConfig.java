/*
 * Stand-in for the Gism SDK's settings (the SDK is served by no registry): it keeps what the app
 * sets and shows it when GismSDK.init logs it.
 */
package com.gism.sdk;

import android.content.Context;

public class GismConfig {
    private final String appId;
    private final String appName;
    private final String appChannel;

    private GismConfig(Builder builder) {
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "GismConfig(appID=" + appId + ", appName=" + appName + ", appChannel=" + appChannel + ")";
    }

    public static class Builder {
        private String appId;
        private String appName;
        private String appChannel;

        public Builder appID(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            this.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
