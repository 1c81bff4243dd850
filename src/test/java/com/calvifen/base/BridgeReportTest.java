/*
 * Checks what the page bridge reports: the device info JSON from getMobileInfo, and the register
 * and pay events each ad channel's SDK receives. Those events are read back from the log lines
 * each SDK writes under its own tag. startGame builds the activity, fetches the bridge Robolectric
 * recorded on the web view, and clears the log so that only each test's own calls are seen.
 */
package com.calvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeReportTest {
    /**
     * Pay order template. %s takes currencyAmount as a raw JSON number, such as 6.5.
     */
    private static final String PAY = "{\"transactionId\":\"T1\",\"paymentType\":\"wx\",\"currencyType\":\"CNY\",\"currencyAmount\":%s}";
    private GameActivity activity;
    private GameJavascript bridge;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(GameActivity.class);
        // getView returns the platform WebView inside the X5 view, which is where Robolectric
        // keeps added JavaScript interfaces.
        bridge = (GameJavascript) shadowOf((android.webkit.WebView) activity.webView.getView())
                .getJavascriptInterface("GameJavascript");
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
        return lines;
    }

    @Test
    public void mobileInfoFallsBackFromImeiToOaidThenAndroidId() throws Exception {
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        GameActivity.oaid = "oaid-1";
        JSONObject info = new JSONObject(bridge.getMobileInfo());
        // The JSON must hold exactly these eight keys, no more.
        assertEquals(8, info.length());
        for (String key : new String[]{"deviceBrand", "systemModel", "networkType", "imei", "androidId", "oaid", "mac", "adChannel"}) {
            assertTrue(key, info.has(key));
        }
        // While an OAID is known, imei carries it. Clearing oaid below makes imei fall back to the
        // Android id.
        assertEquals("oaid-1", info.getString("imei"));
        assertEquals("aid-1", info.getString("androidId"));

        GameActivity.oaid = "";
        assertEquals("aid-1", new JSONObject(bridge.getMobileInfo()).getString("imei"));
    }

    @Test
    public void registerAndPayReachTheChannelsSdk() throws Exception {
        // Each row gives a channel, its SDK's log tag, and the lines that tag must hold after one
        // register and one pay of 6.5. The amount is cut to 6, and the channels that scale it
        // report 600, which is 6 × 100. toutiao also sends the regist and pay custom events
        // through AndroidUtil.report.
        Object[][] channels = {
                {"toutiao", "AppLog", List.of("onEventRegister method=account isSuccess=true",
                        "onEventV3 regist {\"value\":0,\"order_id\":\"\"}",
                        "onEventPurchase contentType=null contentName=null contentId=null contentNumber=1 paymentChannel=wx"
                                + " currency=CNY isSuccess=true currencyAmount=6",
                        "onEventV3 pay {\"value\":6,\"order_id\":\"T1\"}")},
                {"gdt", "GDTAction", List.of("onRegister method=Mobile isSuccess=true", "logAction PURCHASE {\"value\":600}")},
                {"uc", "GismSDK", List.of("onEvent {event=register, registerType=mobile, isRegisterSuccess=true}",
                        "onEvent {event=pay, isPaySuccess=true, payAmount=6}")},
                {"kuaishou", "TurboAgent", List.of("onRegister", "onPay 6")},
                {"baidu", "BaiduAction", List.of("logAction REGISTER", "logAction PURCHASE {\"purchase_money\":600}")},
        };
        for (Object[] channel : channels) {
            // Rows reuse one bridge and the log is not cleared between them. This works only
            // because each channel's SDK logs under a different tag.
            GameConfig.Channel = (String) channel[0];
            bridge.userRegister("player");
            bridge.userPay(String.format(PAY, "6.5"));
            assertEquals(channel[2], logs((String) channel[1]));
        }
    }

    @Test
    public void payAmountIsAtLeastOneAndAnIncompleteOrderIsNotReported() {
        GameConfig.Channel = "kuaishou";
        // 0.5 is raised to the floor of 1, while 1.01 and 2.99 are truncated to 1 and 2. The
        // fourth order lacks paymentType and sends nothing, so three lines are expected.
        bridge.userPay(String.format(PAY, "0.5"));
        bridge.userPay(String.format(PAY, "1.01"));
        bridge.userPay(String.format(PAY, "2.99"));
        bridge.userPay("{\"transactionId\":\"T1\",\"currencyType\":\"CNY\",\"currencyAmount\":6}");
        assertEquals(List.of("onPay 1", "onPay 1", "onPay 2"), logs("TurboAgent"));
    }
}
