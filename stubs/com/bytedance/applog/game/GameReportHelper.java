/*
 * Stand-in for ByteDance AppLog's game event helper (the SDK is served by no registry): it logs
 * each report with its arguments under the tag "AppLog".
 */
package com.bytedance.applog.game;

import android.util.Log;

public class GameReportHelper {
    private static final String TAG = "AppLog";

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.d(TAG, "onEventRegister method=" + method + " isSuccess=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.d(TAG, "onEventPurchase contentType=" + contentType + " contentName=" + contentName
                + " contentId=" + contentId + " contentNumber=" + contentNumber + " paymentChannel=" + paymentChannel
                + " currency=" + currency + " isSuccess=" + isSuccess + " currencyAmount=" + currencyAmount);
    }
}
