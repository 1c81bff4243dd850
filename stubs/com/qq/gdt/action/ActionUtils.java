/*
 * Stand-in for the GDT user-action SDK's report helper (served by no registry): it logs each call
 * with its arguments under the tag "GDTAction".
 */
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean isSuccess) {
        Log.d(GDTAction.TAG, "onRegister method=" + method + " isSuccess=" + isSuccess);
    }
}
