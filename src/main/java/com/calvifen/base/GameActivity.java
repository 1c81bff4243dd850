/*
 * Hosts the game. onCreate starts the analytics SDK for GameConfig.Channel, stacks a splash over
 * the game web view, exposes GameJavascript to the page, subscribes to EventBus, starts SaiSDK
 * with oxHandler and finally loads GameConfig.URL. One-key login runs in two stages: the init
 * result arrives as a Handler message that sets SaiSDK's shared flags, and token results arrive
 * later as OxRequestResult events on onOxResult, which passes them to the page through sendOneKey.
 * The static main and oaid are shared with other classes that need the running activity or the
 * device id.
 */
package com.calvifen.base;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvifen.base.sdk.OxSdkCode;
import com.calvifen.base.sdk.RangersAppLog;
import com.calvifen.base.sdk.SaiSDK;
import com.calvifen.tools.FileUtil;
import com.calvifen.tools.Logger;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.OxRequestResult;

/**
 * The game screen: a splash over the game's web view until the page starts, the bridge
 * registered as "GameJavascript".
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";
    private static final String SUCCESS = "00000";
    /**
     * Set at the start of onCreate and never cleared here. WebUtil.CleanCache reaches the web view
     * through it.
     */
    public static GameActivity main;
    /** The device's OAID, empty until one is known. */
    public static String oaid = "";
    /**
     * Wall-clock time in milliseconds, taken just before the game URL is loaded.
     */
    public long mStartTime;
    public GameWebView webView;
    private View splash;

    /** Takes the one-key login client's init result, sent here as the request's extra. */
    private final Handler oxHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored. isInit is set even when init fails, but initOK
            // only for code "00000", and only then is SaiSDK.preGetPermission called.
            if (msg.what != SaiSDK.OX_ACTION_MSG_TAG) return;
            SaiSDK.initData = (OxRequestResult) msg.obj;
            SaiSDK.isInit = true;
            SaiSDK.initOK = SUCCESS.equals(SaiSDK.initData.getCode());
            if (SaiSDK.initOK) SaiSDK.preGetPermission();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so that later code reading GameActivity.main already sees this instance.
        main = this;
        FileUtil.Init(this);
        // Exactly one analytics SDK is started, chosen by the channel string; any other channel
        // starts none here.
        if (GameConfig.Channel.equals("toutiao")) {
            RangersAppLog.init(this);
        } else if (GameConfig.Channel.equals("gdt")) {
            GDTAction.init(this, GameConfig.GdtSetId, GameConfig.GdtSecret);
        } else if (GameConfig.Channel.equals("kuaishou")) {
            TurboAgent.init(this, GameConfig.KuaishouAppId, GameConfig.KuaishouappName);
        }

        webView = new GameWebView(this);
        webView.setWebViewClient(new GameWebViewClient(this));
        // The page and the tests look the bridge up by the name "GameJavascript", so that name
        // must stay unchanged.
        webView.addJavascriptInterface(new GameJavascript(this, webView), "GameJavascript");
        TextView splashText = new TextView(this);
        splashText.setText(R.string.app_name);
        splashText.setTextColor(Color.BLACK);
        splashText.setBackgroundResource(R.color.white);
        splashText.setGravity(Gravity.CENTER);
        splash = splashText;
        FrameLayout root = new FrameLayout(this);
        root.addView(webView);
        // Added after the web view, so the FrameLayout draws it on top and it hides the page until
        // removeSplash runs.
        root.addView(splash);
        setContentView(root);

        // Paired with the unregister in onDestroy. Without this registration, onOxResult would
        // never receive token results.
        EventBus.getDefault().register(this);
        try {
            // Builds the one-key login client, whose init result comes back later through
            // oxHandler. A JSONException is only logged, and the init flags are left as they were.
            SaiSDK.init(this, oxHandler);
        } catch (JSONException e) {
            Logger.e(TAG, "SaiSDK init error:" + e.getMessage());
        }
        mStartTime = System.currentTimeMillis();
        webView.loadUrl(GameConfig.URL);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void removeSplash() {
        // GONE rather than INVISIBLE, so the splash stops taking layout space as well as stopping
        // drawing.
        splash.setVisibility(View.GONE);
    }

    /** Asks for the phone state (device id) and external storage (screenshots). */
    public void getPermission() {
        // Permissions are requested on the UI thread because this is also called from the page
        // bridge. Request code 1 identifies the answer.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        });
    }

    /** One-key login's token results: the token, or its failure, to the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOxResult(OxRequestResult result) {
        // Only token results are handled here; other one-key login actions posted on the bus are
        // ignored.
        if (!"get_onekey_login_token".equals(result.getParam().getActionType())) return;
        try {
            if (SUCCESS.equals(result.getCode())) {
                sendOneKey(result.getStrData());
            } else {
                // A failure shows the client's message for its code, then still answers the page
                // with code -1, so the page is never left waiting.
                Toast.makeText(this, OxSdkCode.msgByCode(result.getCode(), null), Toast.LENGTH_LONG).show();
                sendOneKey(null);
            }
        } catch (JSONException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Calls the page's oneKeyLoginCallback with a JSON string: {"code":0,"token":...}, or for a null
     * token {"code":-1,"msg":...}, so that the page offers its other logins.
     */
    public void sendOneKey(String token) throws JSONException {
        JSONObject data = new JSONObject();
        if (token != null) {
            data.put("code", 0);
            data.put("token", token);
        } else {
            data.put("code", -1);
            data.put("msg", "一键登录不可用，请使用其他方式登录");
        }
        // JSONObject.quote turns the JSON text into a JavaScript string literal, so the page
        // receives a string it must parse. For example, {"code":0,"token":"t"} becomes
        // oneKeyLoginCallback("{\"code\":0,\"token\":\"t\"}").
        final String script = "javascript:oneKeyLoginCallback(" + JSONObject.quote(data.toString()) + ")";
        // Runs loadUrl on the UI thread, whichever thread calls sendOneKey.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
