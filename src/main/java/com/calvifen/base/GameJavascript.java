/*
 * Exposes native services to the game page: methods marked @JavascriptInterface are callable from
 * its JavaScript, and Android invokes them on a background thread rather than the main thread. The
 * calls fall into groups: device information returned as a JSON string, and attribution reports
 * routed by GameConfig.Channel to exactly one SDK. There is also a payment flow that fetches the
 * order URL and launches the resulting wallet scheme, plus a WebView screenshot, cookie storage
 * through PlatformUtil and closing the game activity. The class keeps only the context and web
 * view given at construction; all other state comes from statics in GameConfig, GameActivity and
 * RangersAppLog.
 */
package com.calvifen.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.convert.hume.readapk.HumeSDK;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.calvifen.base.sdk.RangersAppLog;
import com.calvifen.base.sdk.SaiSDK;
import com.calvifen.tools.Logger;
import com.calvifen.tools.PlatformUtil;
import com.calvifen.tools.WebUtil;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameJavascript {
    /**
     * Used for system services, toasts, broadcasts and starting the payment app.
     */
    private Context context;
    /**
     * Source of the drawing cache in captureScreen.
     */
    private GameWebView webView;
    private static final String TAG = "GameJavascript";
    /**
     * 构造方法
     */
    public GameJavascript(Context context, GameWebView webView) {
        this.context = context;
        this.webView = webView;
    }
    /**
     * 获取imei
     */
    public String GetDeviceId(){
        String deviceId = null;
        // Not annotated, so the page cannot call it directly. Any failure, such as a missing
        // telephony permission, is logged and yields null, which getMobileInfo then replaces with
        // a fallback.
        try {
            TelephonyManager tm = (TelephonyManager) GameActivity.main.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "GetDeviceId error:" + e.getMessage());
        }
        return deviceId;
    }
    /**
     * 获取手机信息json
     */
    @JavascriptInterface
    public String getMobileInfo() {
        try {
            String deviceBrand = AndroidUtil.getDeviceBrand();
            String systemModel = AndroidUtil.getSystemModel();
            String networkType = AndroidUtil.getNetworkType(context);
            String deviceId = GetDeviceId();
            String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // The oaid comes from RangersAppLog first; a null or empty value falls back to
            // GameActivity.oaid.
            String oaid = RangersAppLog.oaid;
            String mac = AndroidUtil.getMacAddress();
            Logger.e(TAG,"RangersAppLog.oaid:"+oaid);
            if(oaid == null || oaid.equals("")){
                oaid = GameActivity.oaid;
            }
            Logger.e(TAG,"oaid2:"+oaid);
            // The imei field gets the first non-empty value of device id, oaid and Android ID. For
            // example, with no device id, an empty RangersAppLog.oaid and a GameActivity.oaid of
            // "abc", "abc" is sent as both imei and oaid.
            if(deviceId == null || deviceId.equals("")) deviceId = oaid;
            if(deviceId == null || deviceId.equals("")) deviceId = androidId;
            String adChannel = HumeSDK.getChannel(context);
            Map<String, String> mobileInfoData = new HashMap<>();
            mobileInfoData.put("deviceBrand", deviceBrand);
            mobileInfoData.put("systemModel", systemModel);
            mobileInfoData.put("networkType", networkType);
            mobileInfoData.put("imei", deviceId);
            mobileInfoData.put("androidId", androidId);
            mobileInfoData.put("oaid", oaid);
            mobileInfoData.put("mac", mac);
            mobileInfoData.put("adChannel", adChannel);
            JSONObject mobileInfo = new JSONObject(mobileInfoData);
            Logger.e(TAG,"JS call getMobileInfo:"+mobileInfo.toString());
            return mobileInfo.toString();
        } catch (Exception ex){
            Logger.e(TAG,"e:"+ex.getMessage());
            return null;
        }
    }

    @JavascriptInterface
    public void wxLogin(){

    }

    /**
     * 注册上报
     */
    @JavascriptInterface
    public void userRegister(final String account) throws JSONException {
        Logger.d(TAG,"JS call userRegister");
        // Exactly one SDK receives the event, chosen by channel, and an unlisted channel reports
        // nothing. Channel must not be null, because equals is called on it.
        if(GameConfig.Channel.equals("toutiao")){
            RangersAppLog.onEventRegister("account");
            AndroidUtil.report("regist",0, "");
        }else if(GameConfig.Channel.equals("gdt")){
            ActionUtils.onRegister("Mobile",true);
        }else if(GameConfig.Channel.equals("uc")){
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().registerType("mobile").isRegisterSuccess(true).build());
        }else if(GameConfig.Channel.equals("kuaishou")){
            TurboAgent.onRegister();
        }else if(GameConfig.Channel.equals("baidu")){
            BaiduAction.logAction("REGISTER");
        }
    }

    /**
     * 登录上报
     */
    @JavascriptInterface
    public void userLogin(final String account) {
        Logger.d(TAG,"JS call userLogin");
    }

    @JavascriptInterface
    public void mobileQuickLogin2(final String selected) {
        // Only the string "0" opens the window with true; "1", an empty string or anything else
        // passes false.
        SaiSDK.openGetPermissionWin(selected.equals("0"));
    }

    @JavascriptInterface
    public void mobileQuickLogin() {
        SaiSDK.openGetPermissionWin(true);
    }

    /**
     * 充值
     */
    @JavascriptInterface
    public void setOrder(final String jsonString) {
        Logger.d(TAG, "JS call setOrder：" + jsonString);
        try {
            JSONObject orderInfo = new JSONObject(jsonString);
            // transactionId, currencyType, currencyAmount and payjumpurl must all be present,
            // since a missing one throws JSONException and lands in the catch at the end.
            String transactionId = orderInfo.getString("transactionId");
            String currencyType = orderInfo.getString("currencyType");
            double currencyAmount = orderInfo.getDouble("currencyAmount");
            String paymentUrl = orderInfo.getString("payjumpurl");
            Logger.d(TAG,"支付URL：\n" + paymentUrl);
            // An empty payment URL ends the call without any message to the user.
            if(paymentUrl.isEmpty()) return;
            // Redirects are followed, so in onResponse response.request() describes the final hop,
            // and its host decides which wallet is targeted.
            OkHttpClient client = new OkHttpClient()
                    .newBuilder().followRedirects(true)
                    .followSslRedirects(true).build();
            Request request = new Request.Builder()
                    .url(paymentUrl)
                    .header("Referer", "https://h5.example")
                    .method("GET", null).build();
            // enqueue returns at once; the result arrives later on an OkHttp worker thread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // the callback runs on a worker thread, so the toast is shown on the main thread
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "支付请求失败，请稍候再试！", Toast.LENGTH_LONG).show();
                        }
                    });
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody responseBody = response.body();
                    String responseBodyString = responseBody.string();
                    String finalUrl = response.request().url().toString();
                    String finalHost = response.request().url().host();
                    Logger.d("最终URL：", finalUrl);
                    Logger.d("最终body：", responseBodyString);
                    String paymentSchemeString = "";
                    if(finalHost.contains("tenpay")){//微信
                        Pattern pattern = Pattern.compile("\"(weixin://.*)\"");
                        Matcher matcher = pattern.matcher(responseBodyString);
                        if (matcher.find())
                            paymentSchemeString = matcher.group(1);
                    }else if(finalHost.contains("alipay")){//支付宝
                        // For a host containing alipay, the scheme query parameter of the final
                        // URL is used; it is null if absent, which the check below tolerates.
                        paymentSchemeString = response.request().url().queryParameter("scheme");
                    }else {
                        // Any other final host ends here without launching anything or telling the
                        // user.
                        return;
                    }
                    if(paymentSchemeString != null && !paymentSchemeString.isEmpty()){
                        Logger.d("支付scheme",paymentSchemeString);
                        try {
                            // A plain VIEW intent in the browsable category with no component or
                            // selector, so the system resolves whichever installed app handles the
                            // scheme.
                            Intent schemeIntent = new Intent();
                            schemeIntent.setAction(Intent.ACTION_VIEW);
                            schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            schemeIntent.setComponent(null);
                            schemeIntent.setSelector(null);
                            schemeIntent.setData(Uri.parse(paymentSchemeString));
                            context.startActivity(schemeIntent);
                        }catch (ActivityNotFoundException actEx){
                            Logger.d("异常信息","找不到可用的支付应用");
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "找不到可用的支付应用程序！", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                }
            });
        } catch (JSONException ex) {
            ex.printStackTrace();
            Logger.d(TAG, "解析订单信息失败！原始信息：\n" + jsonString);
            Toast.makeText(context, "支付信息不完整！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 支付成功上报
     */
    @JavascriptInterface
    public void userPay(final String jsonString) {
        Logger.d(TAG, "JS call userPay");
        Logger.d(TAG, "原始信息：\n" + jsonString);
        try {
            JSONObject payData = new JSONObject(jsonString);
            String transactionId = payData.getString("transactionId");
            String paymentType = payData.getString("paymentType");
            String currencyType = payData.getString("currencyType");
            // Amounts are reduced to whole units: a value above 1.01 is truncated, otherwise it
            // becomes 1. For example, 6.8 gives 6, and 0.5 or 1.005 give 1.
            float currencyAmount = (float)payData.getDouble("currencyAmount");
            if(currencyAmount - 1.0 > 0.01) currencyAmount = (int)currencyAmount;
            else currencyAmount = 1;
            if (GameConfig.Channel.equals("toutiao")) {
                Logger.d(TAG, "头条上报金额：" + (int)currencyAmount);
                RangersAppLog.onEventPurchase(null, null, null,
                        1, paymentType, currencyType, true, (int)currencyAmount, transactionId);
            } else if (GameConfig.Channel.equals("gdt")) {
                JSONObject jsonObject = new JSONObject();
                // The cast binds before the multiplication, so 6.8 is reported as 6 * 100 = 600.
                jsonObject.put("value",(int)currencyAmount * 100);
                GDTAction.logAction("PURCHASE",jsonObject);
            } else if (GameConfig.Channel.equals("uc")) {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true).payAmount((int)currencyAmount).build());
            } else if (GameConfig.Channel.equals("kuaishou")) {
                TurboAgent.onPay((int)currencyAmount);
            } else if (GameConfig.Channel.equals("baidu")) {
                JSONObject jsonObject = new JSONObject();
                // Same conversion as the gdt branch: whole units times 100.
                jsonObject.put("purchase_money",(int)currencyAmount * 100);
                BaiduAction.logAction("PURCHASE", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.d(TAG, "解析支付信息失败！原始信息：\n" + jsonString);
        }
    }

    /**
     * 自定义事件
     */
    @JavascriptInterface
    public void customEvent(final String eventName) {
        Logger.d(TAG, "JS call customEvent");
    }
    /**
     * sdk方式传入url
     */
    @JavascriptInterface
    public void SetURL(String url){
        WebUtil.SetURL(url);
    }

    /**
     * 清理缓存
     */
    @JavascriptInterface
    public void CleanCache(){
        WebUtil.CleanCache();
    }

    /**
     * 截屏
     */
    @JavascriptInterface
    public boolean captureScreen(){
        Logger.d(TAG,"captureScreen");
        //WEBVIEW截图
        webView.setDrawingCacheEnabled(true);
        // The drawing cache must be enabled and built before getDrawingCache; a null cache leads
        // straight to returning false.
        webView.buildDrawingCache(true);
        Bitmap cache = webView.getDrawingCache();
        Bitmap bitmap = cache == null ? null : Bitmap.createBitmap(cache);
        if(bitmap != null){
            try{
                Date date = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                // The file goes at the top of external storage, named appName + "账号_" + a 14-digit
                // yyyyMMddHHmmss stamp + ".jpg"; a null appName appears as the text "null".
                String DirPath=Environment.getExternalStorageDirectory().getPath()+ File.separator
                        + GameApplication.appName +"账号_"+sdf.format(date)+".jpg";
                Logger.d(TAG,"截图文件名："+DirPath);
                File fileImage =new File(DirPath);
                // try-with-resources closes the stream even if compress fails; JPEG quality is 90
                // out of 100.
                try (FileOutputStream fileOutputStream=new FileOutputStream(fileImage)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                    fileOutputStream.flush();
                }
                Toast.makeText(context, "游戏账号已生成截图，请在相册中查看！", Toast.LENGTH_LONG).show();
                // Asks the media scanner to index the new file so the gallery lists it, as the
                // toast promises.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"+DirPath)));
                return true;
            }catch(Exception ex){
                Logger.d(TAG,"截图错误："+ex.getMessage());
            }
        }
        return false;
    }
    @JavascriptInterface
    public void getPermission(){
        GameActivity.main.getPermission();
    }

    @JavascriptInterface
    public boolean saveCookieData(String domain, String data) {
        Log.e(TAG,"SaveCookieData token");
        PlatformUtil.SaveCookieData(domain,data);
        // Returns false whatever PlatformUtil does, so the page cannot learn from this value
        // whether saving worked.
        return false;
    }

    @JavascriptInterface
    public String getCookieData(String domain) {
        Log.e(TAG,"getCookieData token");
        return PlatformUtil.GetCookieData(domain,"");
    }

    @JavascriptInterface
    public void closeApp(){
        Log.e(TAG,"closeApp");
        // Finishes the activity held in GameActivity.main, not the process, so the application
        // object stays alive.
        GameActivity.main.finish();
    }
}
