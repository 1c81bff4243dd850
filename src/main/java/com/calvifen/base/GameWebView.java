/*
 * Configures the X5 web view that GameActivity shows, turning on JavaScript for the page's code
 * and the GameJavascript bridge, and DOM storage for the page's local storage.
 */
package com.calvifen.base;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view that shows the game page, with JavaScript and DOM storage on.
 */
public class GameWebView extends WebView {
    public GameWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
