/*
 * Robolectric tests that drive the game view's clients and its "GameJavascript" bridge directly.
 * Each test starts a GameActivity, and startGame pulls the engine's WebViewClient and the bridge
 * object from the shadow of the system WebView. The tests cover URL routing by scheme, serving
 * assets through shouldInterceptRequest, FileUtil copying an asset to disk, keeping a URL set
 * through the bridge across an app restart, per-domain cookie data and cache clearing.
 */
package com.calvifen.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calvifen.base.sdk.SharedPreferencesHelper;
import com.calvifen.tools.FileUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private GameActivity activity;
    private WebView view;
    private ShadowWebView shadowView;
    /**
     * The android WebViewClient installed on the system view, used for navigation callbacks. The
     * asset test uses the Tencent SDK client taken from the wrapper instead.
     */
    private WebViewClient engineClient;
    private GameJavascript bridge;

    @Before
    public void startGame() {
        activity = Robolectric.setupActivity(GameActivity.class);
        view = (WebView) activity.webView.getView();
        shadowView = shadowOf(view);
        engineClient = shadowView.getWebViewClient();
        // The cast holds only if the object registered under "GameJavascript" is a GameJavascript.
        bridge = (GameJavascript) shadowView.getJavascriptInterface("GameJavascript");
    }

    @Test
    public void navigationIsRoutedByScheme() {
        String tenpay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=1";
        // The tenpay page is consumed (true) and loaded into the view itself, with a Referer
        // header that the next lines check.
        assertTrue(engineClient.shouldOverrideUrlLoading(view, tenpay));
        assertEquals(tenpay, shadowView.getLastLoadedUrl());
        assertEquals("http://api.dcoopay.com", shadowView.getLastAdditionalHttpHeaders().get("Referer"));

        // App schemes must leave the WebView as an ACTION_VIEW intent that carries the URL as its
        // data. getNextStartedActivity removes each intent it returns, so each pass sees only its
        // own.
        for (String app : new String[]{"weixin://wap/pay?prepayid=1", "alipays://platformapi/startApp?x=1"}) {
            assertTrue(engineClient.shouldOverrideUrlLoading(view, app));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(app), started.getData());
        }

        // tel: is consumed yet loads nothing, so the last loaded URL is still the tenpay one. This
        // also shows that the app schemes above loaded nothing.
        assertTrue(engineClient.shouldOverrideUrlLoading(view, "tel:10086"));
        assertEquals(tenpay, shadowView.getLastLoadedUrl());

        assertTrue(engineClient.shouldOverrideUrlLoading(view, "https://h5.example/next.html"));
        assertEquals("https://h5.example/next.html", shadowView.getLastLoadedUrl());

        // Cookies are switched off first, so the assertion after onPageFinished proves that
        // callback turns acceptance back on.
        CookieManager.getInstance().setAcceptCookie(false);
        engineClient.onPageFinished(view, "https://h5.example/next.html");
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void assetsAreServedLocallyAndTheRestGoesToTheNetwork() throws Exception {
        // This is the Tencent SDK client, whose shouldInterceptRequest takes the wrapper view and
        // a URL string.
        com.tencent.smtt.sdk.WebViewClient client = activity.webView.getWebViewClient();
        // The "?v=3" query does not stop the match: the response body must equal the asset
        // funjob.json byte for byte.
        WebResourceResponse response = client.shouldInterceptRequest(activity.webView, "https://h5.example/funjob.json?v=3");
        assertEquals(200, response.getStatusCode());
        assertEquals("application/json", response.getMimeType());
        // 2592000 seconds is 30 days (30 × 86400).
        assertEquals("max-age=2592000", response.getResponseHeaders().get("Cache-Control"));
        try (InputStream asset = activity.getAssets().open("funjob.json")) {
            assertArrayEquals(asset.readAllBytes(), response.getData().readAllBytes());
        }
        // A path with no matching asset gives null, which leaves the request to the network.
        assertNull(client.shouldInterceptRequest(activity.webView, "https://h5.example/img/missing.png"));
    }

    @Test
    public void getFilePathCopiesTheAssetToExternalStorage() throws Exception {
        // GetFilePath must return the path of a byte-for-byte copy of the asset on disk.
        String path = FileUtil.GetFilePath("funjob.json");
        try (InputStream asset = activity.getAssets().open("funjob.json")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(Paths.get(path)));
        }
        // The cache directory is removed and a plain file named "cache" is created in its place,
        // so the copy has no directory to write into. GetFilePath must then answer null rather
        // than throw.
        FileUtil.delete(Environment.getExternalStorageDirectory() + "/cache");
        assertTrue(new File(Environment.getExternalStorageDirectory(), "cache").createNewFile());
        assertNull(FileUtil.GetFilePath("funjob.json"));
    }

    @Test
    public void setUrlIsKeptForTheNextStart() {
        try {
            // SetURL updates GameConfig.URL at once, as the next assertion checks.
            bridge.SetURL("https://h5.example/v2/");
            assertEquals("https://h5.example/v2/", GameConfig.URL);
            // URL is cleared first, so the value after onCreate can only have come from storage.
            GameConfig.URL = null;
            GameApplication.getInstance().onCreate();
            assertEquals("https://h5.example/v2/", GameConfig.URL);
            // Channel keeps its default, so keeping the URL must not blank the other settings.
            assertEquals("toutiao", GameConfig.Channel);
            // A new activity must load the stored URL, not the default one.
            GameActivity next = Robolectric.setupActivity(GameActivity.class);
            assertEquals("https://h5.example/v2/", shadowOf((WebView) next.webView.getView()).getLastLoadedUrl());
        } finally {
            // SharedPreferencesHelper keeps the first test's app, whose preferences outlive this test
            SharedPreferencesHelper.getInstance(GameApplication.getInstance()).setStringValue("funjob", "");
        }
    }

    @Test
    public void cookieDataIsKeptPerDomain() {
        // Values for two domains must not overwrite each other.
        bridge.saveCookieData("a.example", "token-a");
        bridge.saveCookieData("b.example", "token-b");
        assertEquals("token-a", bridge.getCookieData("a.example"));
        assertEquals("token-b", bridge.getCookieData("b.example"));
        // A domain with nothing saved gives an empty string, not null.
        assertEquals("", bridge.getCookieData("c.example"));
    }

    @Test
    public void cleanCacheClearsTheGameViewsCache() {
        // Precondition: starting the activity must not clear the cache by itself.
        assertFalse(shadowView.wasClearCacheCalled());
        bridge.CleanCache();
        // The clearing is expected to run as a task on the main looper, so pending tasks are run
        // before the check. Without this, wasClearCacheCalled would still read false.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowView.wasClearCacheCalled());
    }
}
