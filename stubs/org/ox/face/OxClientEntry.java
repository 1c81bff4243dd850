/*
 * Stand-in for the one-key login client (a sign-in service that no registry serves); it logs each
 * call with its arguments under the tag "OxClientEntry". Init succeeds only with app_id and
 * app_secret. A token request opens the auth window, the theme's dialog layout, on the init
 * Activity. No carrier is reachable here, so it never makes a token: only a caller's own
 * deliverResult, as a test's, hands one in.
 */
package org.ox.face;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxNotifier;
import org.ox.base.OxRequestParam;
import org.ox.base.OxRequestResult;

public class OxClientEntry {
    private static final String TAG = "OxClientEntry";
    private static final String NOT_INITIALIZED = "65032";
    private static Context initContext;
    private static OxNotifier notifier;
    private static boolean initOK;
    private static OxLoginThemeConfig themeConfig;
    private static OxAuthLoginActivityCallbacks callbacks;
    private static OxRequestParam tokenRequest;
    private static Dialog authWindow;

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "setDebugMode " + debug);
    }

    public static void setDefaultTimeout(int millis) {
        Log.d(TAG, "setDefaultTimeout " + millis);
    }

    public static int init(Context context, OxRequestParam param, OxNotifier pNotifier) {
        Log.d(TAG, "init " + param.getStrData());
        initContext = context;
        notifier = pNotifier;
        try {
            JSONObject keys = new JSONObject(param.getStrData());
            initOK = !keys.optString("app_id").isEmpty() && !keys.optString("app_secret").isEmpty();
        } catch (JSONException e) {
            initOK = false;
        }
        String code = initOK ? "00000" : "00001";
        notifier.onActionResult(new OxRequestResult(param, code, initOK ? "" : "app_id and app_secret are required"));
        return Integer.parseInt(code);
    }

    public static void setLoginThemeConfig(OxLoginThemeConfig config) {
        Log.d(TAG, "setLoginThemeConfig " + config);
        themeConfig = config;
    }

    public static void setAuthLoginActivityCallback(OxAuthLoginActivityCallbacks pCallbacks) {
        Log.d(TAG, "setAuthLoginActivityCallback " + pCallbacks);
        callbacks = pCallbacks;
    }

    public static int requestAction(OxRequestParam param) {
        Log.d(TAG, "requestAction " + param.getActionType());
        if (!initOK) {
            return Integer.parseInt(NOT_INITIALIZED);
        }
        if ("get_onekey_login_token".equals(param.getActionType())) {
            tokenRequest = param;
            new Handler(Looper.getMainLooper()).post(OxClientEntry::openAuthWindow);
        }
        return 0;
    }

    private static void openAuthWindow() {
        Activity activity = (Activity) initContext;
        View layout = LayoutInflater.from(activity).inflate((Integer) themeConfig.get("loginDialogLayoutResId"), null);
        authWindow = new Dialog(activity);
        authWindow.setContentView(layout);
        Object background = themeConfig.get("dialogWindowBgResId");
        if (background != null) {
            authWindow.getWindow().setBackgroundDrawableResource((Integer) background);
        }
        authWindow.show();
        callbacks.onLayoutCompleted(activity, layout);
    }

    public static void finishAuthActivity() {
        Log.d(TAG, "finishAuthActivity");
        if (authWindow != null) {
            authWindow.dismiss();
            authWindow = null;
        }
    }

    /** Ends the open token request with the given code and data (the token on "00000"). */
    public static void deliverResult(String code, String strData) {
        Log.d(TAG, "deliverResult " + code + " " + strData);
        finishAuthActivity();
        notifier.onActionResult(new OxRequestResult(tokenRequest, code, strData));
    }
}
