/*
 * Runs the app once under Robolectric and prints what happened, driven by system properties rather
 * than assertions. Properties named config.X overwrite the public static GameConfig field X. call,
 * arg and arg2 invoke one bridge method, click presses a view in the latest dialog, and network
 * replays connectivity changes. After about three seconds of looper turns, it prints the log, the
 * last toast, every started activity, any showing dialog and the last script loaded into the page.
 */
package com.calvifen.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Log;

import com.calvifen.tools.Logger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here; not one of the tests. See README.md:
 * mvn -q test -Dtest=StartGame [-Dconfig.Channel=gdt] [-Dcall=METHOD [-Darg=A [-Darg2=B]]] [-Dclick=VIEW_ID]
 * [-Dnetwork=off,on]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    @Test
    public void start() throws Exception {
        for (String name : System.getProperties().stringPropertyNames()) {
            // substring(7) strips "config.", so -Dconfig.Channel=gdt sets GameConfig.Channel. Only
            // String fields can take the value, and an unknown field name throws
            // NoSuchFieldException.
            if (name.startsWith("config.")) GameConfig.class.getField(name.substring(7)).set(null, System.getProperty(name));
        }
        // Turns on d and w output so that the dump below includes them.
        Logger.IsDebug = true;
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        ShadowWebView view = shadowOf((android.webkit.WebView) activity.webView.getView());
        System.out.println("Game URL: " + view.getLastLoadedUrl());
        System.out.println("Bridge: GameJavascript");
        // Startup logs are dropped so that the dump shows only what the steps below cause.
        ShadowLog.clear();
        String call = System.getProperty("call");
        if (call != null) {
            List<String> args = new ArrayList<>();
            // arg is added before arg2, so an arg2 given without arg takes the first position.
            for (String name : new String[]{"arg", "arg2"}) {
                if (System.getProperty(name) != null) args.add(System.getProperty(name));
            }
            Object bridge = view.getJavascriptInterface("GameJavascript");
            // Every public method with that name and as many parameters as there are strings is
            // invoked, so all overloads with that count run. The arguments are always strings.
            for (Method method : bridge.getClass().getMethods()) {
                if (method.getName().equals(call) && method.getParameterCount() == args.size()) {
                    System.out.println(call + args + " returned: " + method.invoke(bridge, args.toArray()));
                }
            }
        }
        String click = System.getProperty("click");
        if (click != null) {
            // The looper is drained first so that a dialog opened by the call is showing. The
            // click value is a resource id name, such as other_login_btn.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(activity.getResources()
                    .getIdentifier(click, "id", activity.getPackageName())).performClick();
        }
        String network = System.getProperty("network", "");
        // Each comma-separated state sets both mobile and Wi-Fi. "on" connects and any other word
        // disconnects, so -Dnetwork=off,on drops the connection and then restores it.
        for (String state : network.isEmpty() ? new String[0] : network.split(",")) {
            NetworkInfo.State connected = state.equals("on") ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
            ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(connected.name()), ConnectivityManager.TYPE_WIFI, 0, true, connected));
            shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.valueOf(connected.name()), ConnectivityManager.TYPE_MOBILE, 0, true, connected));
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("network " + state + ": dialogs shown " + ShadowDialog.getShownDialogs().size());
        }
        // 30 looper turns 100 ms apart, about 3 seconds, give asynchronous work time to post its
        // results.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes each intent it returns, so every started activity is
        // printed once.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started activity: " + intent);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) System.out.println("dialog showing: " + dialog);
        // Shows the last script sent to the page, such as a oneKeyLoginCallback call, or the game
        // URL if nothing followed.
        System.out.println("page script: " + view.getLastLoadedUrl());
    }
}
