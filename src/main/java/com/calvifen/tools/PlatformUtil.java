/*
 * Gives the page per-domain storage that survives restarts, plus the application's package name.
 * The data is kept through SharedPreferencesHelper under the key "cookie_" followed by the domain.
 */
package com.calvifen.tools;

import com.calvifen.base.GameApplication;
import com.calvifen.base.sdk.SharedPreferencesHelper;

public class PlatformUtil {
    private static final String COOKIE_KEY = "cookie_";

    public static String GetPackageName() {
        return GameApplication.getInstance().getPackageName();
    }

    /** Keeps the page's data for a domain across starts. */
    public static void SaveCookieData(String domain, String data) {
        SharedPreferencesHelper.getInstance(GameApplication.getInstance()).setStringValue(COOKIE_KEY + domain, data);
    }

    public static String GetCookieData(String domain, String defaultValue) {
        String data = SharedPreferencesHelper.getInstance(GameApplication.getInstance()).getStringValue(COOKIE_KEY + domain);
        // An empty stored value counts as absent, so saving "" for a domain makes the next read
        // return defaultValue.
        return data.equals("") ? defaultValue : data;
    }
}
