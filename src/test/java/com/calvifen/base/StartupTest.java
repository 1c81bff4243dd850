/*
 * Robolectric tests of app startup: the first checks the GameConfig and GameApplication values set
 * at launch, that GameActivity loads GameConfig.URL into the system WebView with a
 * "GameJavascript" interface, and that the splash view hides once a page starts. The second stores
 * a truncated JSON under the "funjob" preference key, reruns GameApplication.onCreate, and expects
 * the same URL and channel the first test checks. Its finally block resets the key because the
 * stored preferences outlive the test.
 */
package com.calvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.calvifen.base.sdk.SharedPreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void appStartsAndLoadsTheGamePage() {
        assertEquals("https://h5.example/index.html", GameConfig.URL);
        assertEquals("toutiao", GameConfig.Channel);
        assertEquals("https://update.example/release1", GameConfig.UpdateUrl1);
        assertEquals("H5游戏", GameApplication.appName);

        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // getView() gives the system android.webkit.WebView behind the game view, and that is the
        // object Robolectric's shadow can read loaded URLs and registered interfaces from.
        android.webkit.WebView view = (android.webkit.WebView) activity.webView.getView();
        assertEquals(GameConfig.URL, shadowOf(view).getLastLoadedUrl());
        assertNotNull(shadowOf(view).getJavascriptInterface("GameJavascript"));

        // The splash is looked up as the second child of the web view's parent, so changing the
        // order of that layout's children breaks this lookup.
        View splash = ((ViewGroup) activity.webView.getParent()).getChildAt(1);
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Robolectric loads no page, so the client's onPageStarted callback is invoked by hand to
        // reach the code that hides the splash.
        shadowOf(view).getWebViewClient().onPageStarted(view, GameConfig.URL, null);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void aMalformedCachedConfigGivesWayToTheAsset() {
        SharedPreferencesHelper preferences = SharedPreferencesHelper.getInstance(GameApplication.getInstance());
        try {
            // The JSON lacks its closing brace, so reading it must fail and the app must fall back
            // to its own values.
            preferences.setStringValue("funjob", "{\"URL\":\"https://h5.example/v2/\"");
            // Channel is cleared first, so the next assertions prove onCreate assigned it again
            // instead of keeping the value from an earlier test.
            GameConfig.Channel = null;
            GameApplication.getInstance().onCreate();
            assertEquals("toutiao", GameConfig.Channel);
            assertEquals("https://h5.example/index.html", GameConfig.URL);
        } finally {
            // Resets the key so the malformed value cannot reach later tests that share these
            // preferences.
            preferences.setStringValue("funjob", "");
        }
    }
}
