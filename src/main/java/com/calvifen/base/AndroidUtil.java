/*
 * Gathers device and connection facts (brand, model, network generation, Wi-Fi hardware address)
 * and sends custom analytics events through AppLog. Every getter reads platform state on each call
 * and caches nothing. report and reportError each build a fresh JSON payload and pass it to
 * AppLog.onEventV3, so nothing is kept between calls.
 */
package com.calvifen.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bytedance.applog.AppLog;
import com.calvifen.tools.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.NetworkInterface;
import java.util.Collections;

public class AndroidUtil {
    private static final String TAG = "AndroidUtil";
    /** What Android reports where the Wi-Fi address can't be read. */
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** "wifi", "2G" to "5G" (or "mobile") for a mobile network, "none" without a connection. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, gives "none" before the type is
        // looked at.
        if (info == null || !info.isConnected()) return "none";
        // Only Wi-Fi is tested by type. Every other type, mobile or not, is classed by its subtype
        // below, so an unlisted subtype ends as "mobile".
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "wifi";
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS: case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A: case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA: case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA: case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD: case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "mobile";
        }
    }

    /** The Wi-Fi interface's hardware address, or DEFAULT_MAC where there is none. */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 (in any case) is read, and every other interface
                // is skipped.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] address = networkInterface.getHardwareAddress();
                // A wlan0 without a readable address is passed over. If the loop ends without a
                // return, the method falls through to DEFAULT_MAC.
                if (address == null || address.length == 0) continue;
                StringBuilder mac = new StringBuilder();
                // %02x prints each byte as two lowercase hex digits, and a negative byte as its
                // unsigned value. So {0x0a, (byte) 0xff} builds "0a:ff:", and the substring then
                // drops the last colon to give "0a:ff".
                for (byte b : address) mac.append(String.format("%02x:", b));
                return mac.substring(0, mac.length() - 1);
            }
        } catch (Exception e) {
            // Any exception while listing interfaces is logged and also ends in DEFAULT_MAC, so
            // callers never get null.
            Logger.e(TAG, "getMacAddress error:" + e.getMessage());
        }
        return DEFAULT_MAC;
    }

    /** A toutiao custom event: the event with its value and order id, through AppLog. */
    public static void report(String event, int value, String orderId) {
        JSONObject params = new JSONObject();
        try {
            // A failing put is only logged. The event below is still sent with whatever keys were
            // set before it.
            params.put("value", value);
            params.put("order_id", orderId);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        AppLog.onEventV3(event, params);
    }

    public static void reportError(String message) {
        JSONObject params = new JSONObject();
        try {
            params.put("message", message);
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
        // Sent under the fixed event name "error" with a single key, message.
        AppLog.onEventV3("error", params);
    }
}
