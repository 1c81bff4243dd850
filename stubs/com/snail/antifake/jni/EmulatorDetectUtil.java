/*
 * Stand-in for the native emulator check of the "antifake" library, which no registry serves: it
 * reads the build fields that emulators (and Robolectric, a simulated device) report.
 */
package com.snail.antifake.jni;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class EmulatorDetectUtil {
    public static boolean isEmulator(Context context) {
        boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("robolectric")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu");
        Log.d("EmulatorDetectUtil", "isEmulator " + emulator);
        return emulator;
    }
}
