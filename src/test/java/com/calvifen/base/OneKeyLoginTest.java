/*
 * Follows one-key login from the bridge to the page. It covers the login window, the other-login
 * button, a start where init does not succeed, and token or failure results delivered by
 * OxClientEntry. pageCallback reads the last script loaded into the web view, which
 * GameActivity.sendOneKey writes, and recovers the JSON object the page would receive.
 */
package com.calvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.calvifen.base.sdk.SaiSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ox.face.OxClientEntry;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private GameActivity activity;
    private GameJavascript bridge;

    private void startGame() {
        activity = Robolectric.setupActivity(GameActivity.class);
        bridge = (GameJavascript) shadowOf((WebView) activity.webView.getView()).getJavascriptInterface("GameJavascript");
    }

    /** The JSON string that the page's oneKeyLoginCallback was last called with. */
    private JSONObject pageCallback() throws Exception {
        String script = shadowOf((WebView) activity.webView.getView()).getLastLoadedUrl();
        String prefix = "javascript:oneKeyLoginCallback(";
        assertTrue(script, script.startsWith(prefix));
        // The argument is a JSON string literal, so wrapping it as {"s": literal} and reading s
        // undoes the quoting. For example, oneKeyLoginCallback("{\"code\":-1}") gives {"code":-1}.
        return new JSONObject(new JSONObject("{\"s\":" + script.substring(prefix.length(), script.length() - 1) + "}").getString("s"));
    }

    @Test
    public void otherLoginButtonClosesTheWindowAndTellsThePage() throws Exception {
        startGame();
        assertTrue(SaiSDK.initOK);
        bridge.mobileQuickLogin();
        // The window is shown through the main looper, so the looper is drained before looking for
        // the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window.isShowing());

        ShadowLog.clear();
        window.findViewById(R.id.other_login_btn).performClick();
        assertFalse(window.isShowing());
        // Choosing another login reports an error event through AppLog and answers the page with
        // code -1.
        assertEquals("onEventV3 error {\"message\":\"一键登录失败 用户使用其他方式登录\"}", ShadowLog.getLogsForTag("AppLog").get(0).msg);
        assertEquals(-1, pageCallback().getInt("code"));
    }

    @Test
    public void withoutKeysThePageIsToldAtOnce() throws Exception {
        // Cleared before the activity starts, so that SaiSDK's init must not succeed.
        GameConfig.OneKeyAppId = "";
        startGame();
        assertFalse(SaiSDK.initOK);
        // When init has not succeeded, the page gets code -1 at once, with no window and no looper
        // run.
        bridge.mobileQuickLogin2("0");
        assertEquals(-1, pageCallback().getInt("code"));
    }

    @Test
    public void tokenOrFailureReachesThePage() throws Exception {
        startGame();
        bridge.mobileQuickLogin2("1");
        shadowOf(Looper.getMainLooper()).idle();
        // A "00000" result carries the token through onOxResult into the page callback. The other
        // code below ends in a toast and code -1.
        OxClientEntry.deliverResult("00000", "token-1");
        assertEquals("token-1", pageCallback().getString("token"));

        bridge.mobileQuickLogin();
        shadowOf(Looper.getMainLooper()).idle();
        OxClientEntry.deliverResult("45009", "cancelled");
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, pageCallback().getInt("code"));
    }
}
