package com.calvifen.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.calvifen.tools.Logger;
import com.calvifen.tools.WebUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class GameWebViewClient extends WebViewClient {
    private static final String TAG = "GameWebViewClient";

    /**
     * Host activity, used for posting to the UI thread, for toasts, for removing the splash and
     * for reading the load start time.
     */
    private GameActivity gameActivity;

    public GameWebViewClient(GameActivity gameActivity){
        this.gameActivity = gameActivity;
    }


    // webView.setWebViewClient() 设置之后，所有web组件的事件走这里面
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.d(TAG, "shouldOverrideUrlLoading："+url);

        try {

            // The payment page is reloaded by hand here because that reload can carry the extra
            // Referer header.
            if (url != null && url.startsWith("https://wx.tenpay.com")) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://api.dcoopay.com");
                view.loadUrl(url,extraHeaders);
                // return true 防止重复加载 ，注意这里
                return true;
            } else if (url != null && url.startsWith("weixin://")) {

                Logger.d(TAG, "调起微信支付："+ url);

                // An ACTION_VIEW intent with the raw scheme URL lets the system resolve the
                // installed app that registers that scheme; the current page stays loaded
                // underneath.
                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getContext().startActivity(intent);
                    }
                });

                // 微信支付启动到app，微信支付回来，仍旧加载原有的网页
                return true;
            }else if (url.startsWith("alipays://")) {
                // 如果是需要跳转到支付宝，那么则直接跳转
                Logger.d(TAG, "调起支付宝支付："+ url);

                final Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));

                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.getContext().startActivity(intent);
                    }
                });

                // 支付宝支付启动到app，支付宝回来，仍旧加载原有的网页
                return true;
            }

            // Any other URL is loaded in place. A URL containing "tel:" is neither loaded nor
            // passed on, and the true return below leaves the current page unchanged.
            if(url != null && !url.contains("tel:")) {
                view.loadUrl(url);
            }

        }catch (Exception e){
            // Reached when building the intent, posting it or loading the page throws. The user
            // sees a payment-launch failure toast, and the method still returns true.
            Toast.makeText(gameActivity,"调起支付应用失败",Toast.LENGTH_LONG).show();
            Logger.d(TAG, "调起支付失败");
        }
        // 其余情况均已在此处理，直接return true 避免重复加载
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // 页面刚开始加载就把加载页去除掉
        gameActivity.removeSplash();
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);

        // mStartTime belongs to the activity, so the figure counts from whenever the activity set
        // it, not from this page's start; for example, a start at 1000 ms and a finish at 3500 ms
        // logs 2500.
        long costMillis = System.currentTimeMillis() - gameActivity.mStartTime;
        Logger.d(TAG, "页面加载完成" + costMillis + "毫秒：" + s);

        gameActivity.removeSplash();

        // Cookie acceptance, including third-party cookies for this WebView, is applied again
        // after every finished page.
        CookieManager cookieManager= CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(webView,true);
        cookieManager.setAcceptCookie(true);

        if(GameApplication.isInDebug) {
            String cookie = cookieManager.getCookie(s);
            Toast.makeText(gameActivity, "cookieToken:" + cookie, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        WebResourceResponse resourceResponse = WebUtil.CreateResponse(s);
        if(resourceResponse == null) {
            return super.shouldInterceptRequest(webView, s);
        }
        return resourceResponse;
    }
}
