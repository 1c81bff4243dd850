/*
 * Wraps android.util.Log behind a global switch. The one-argument forms log under the tag
 * "Logger", d and w are dropped unless IsDebug is true, and e is always written.
 */
package com.calvifen.tools;

import android.util.Log;

/**
 * App log. d and w are written only when IsDebug is set (a debuggable build); e always is.
 */
public class Logger {
    public static boolean IsDebug = false;
    private static final String TAG = "Logger";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null msg into the text "null" before it reaches Log.
        if (IsDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (IsDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
