/*
 * Prepares process-wide state once at launch, before any screen runs. It publishes the instance
 * through a static field and copies the debuggable flag into the logger. It loads GameConfig from
 * the bundled asset and then from a cached copy, starts the attribution SDK that matches the
 * channel, prepares the X5 web core and registers the network receiver. The channel branch depends
 * on loadUrlFromAssets having already filled GameConfig.Channel, so those two steps must keep
 * their order.
 */
package com.calvifen.base;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.calvifen.base.sdk.SharedPreferencesHelper;
import com.calvifen.tools.Logger;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends Application {
    private static GameApplication main;
    public static String appName;
    public static boolean isInDebug = false;
    private static final String TAG = "GameApplication";
    @Override
    public void onCreate() {
        // Assigned before super.onCreate() so getInstance() already returns this object during the
        // rest of start-up; loadUrlFromAssets relies on it to reach SharedPreferencesHelper.
        main = this;
        super.onCreate();
        GismSDK.debug();
        try {
            // A missing native library is only printed, so start-up continues without it.
            System.loadLibrary("msaoaidsec");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // True only for builds marked debuggable in the manifest; the same value then gates Logger
        // output.
        isInDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.IsDebug = isInDebug;
        Logger.e(TAG,"onCreate(), isInDebug = "+isInDebug);
        loadUrlFromAssets();
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            // appName stays null if the package lookup fails; captureScreen later puts it in the
            // screenshot file name.
            appName = getResources().getString(pi.applicationInfo.labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.e(TAG,"Channel = "+ GameConfig.Channel);
        // Only uc and baidu are started here; toutiao, gdt and any other channel skip both
        // branches.
        if(!GameConfig.Channel.equals("toutiao") && !GameConfig.Channel.equals("gdt")){
            if(GameConfig.Channel.equals("uc")){
                Log.d(TAG,"uc初始化");
                GismSDK.debug();
                GismSDK.init(GismConfig.newBuilder(this)
                        .appID(GameConfig.UcAppId)
                        .appName(GameConfig.UcappName)
                        .appChannel("channel").build());
            }else if(GameConfig.Channel.equals("baidu")){
                BaiduAction.setPrintLog(true);
                // BaiduAppId must hold a decimal integer, since Long.parseLong throws for null or
                // other text and nothing here catches it.
                BaiduAction.init(this,Long.parseLong(GameConfig.BaiduAppId), GameConfig.BaiduAppSecret);
                BaiduAction.setActivateInterval(this, 7);//自定义激活，表示两次激活之间的间隔时长
                BaiduAction.enableClip(false);
            }
        }
        initX5WebViewCore();
        IntentFilter filter=new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkStatusReceiver receiver= NetworkStatusReceiver.getInstance();
        // Registered on the application context, so the receiver is tied to the application rather
        // than to any activity.
        registerReceiver(receiver,filter);
    }

    public static GameApplication getInstance(){
        return main;
    }

    private void loadUrlFromAssets() {
        // Configuration is applied in layers: InitBase and Init read the bundled funjob.json, then
        // a non-empty cached funjob string is passed to Init again. Because Init reassigns every
        // field, the cached JSON replaces the asset values wholesale. A key missing from the
        // cache, such as URL, ends up null rather than keeping the asset value.
        try {
            String cache = SharedPreferencesHelper.getInstance(GameApplication.getInstance()).getStringValue("funjob");
            InputStream inputStream = getAssets().open("funjob.json");
            // available() is taken as the full asset size, and the whole buffer is filled with a
            // single read call.
            int size = inputStream.available();
            byte[] buff = new byte[size];
            inputStream.read(buff);
            inputStream.close();
            String result = new String(buff, StandardCharsets.UTF_8);
            GameConfig.InitBase(result);
            GameConfig.Init(new JSONObject(result));
            if(!cache.equals(""))
                GameConfig.Init(new JSONObject(cache));

            Logger.d(TAG,"游戏地址：" + GameConfig.URL);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化腾讯浏览服务内核
     */
    private void initX5WebViewCore(){
        Logger.d(TAG,"初始化腾讯TBS");
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                //x5内核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Logger.d(TAG," onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.d(TAG," onCoreInitFinished");
            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
        // preInit is only requested when the core reports it has not finished initialising yet.
        if (!QbSdk.isTbsCoreInited()) {
            //检测是否初始化
            QbSdk.preInit(getApplicationContext(), null);
        }
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int stateCode) {
                Logger.e("TAG", "X5 onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int stateCode) {
                Logger.e("TAG", "X5 onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int process) {
            }
        });
        // On a detected emulator the system WebView is forced instead of the X5 core.
        if(EmulatorDetectUtil.isEmulator(this)){
            Logger.e(TAG,"当前使用的是模拟器强制使用系统内核");
            QbSdk.forceSysWebView();
        }else
            Logger.e(TAG,"当前使用的是安卓手机,自动识别内核");
        closeAndroidPDialog();
    }

    /**
     * 关闭android P以上提示框
     */
    private static void closeAndroidPDialog(){
        try {
            // Each reflective step sits in its own try block, so a failure in the first does not
            // stop the second.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver to fetch the
            // running ActivityThread. That object's mHiddenApiWarningShown flag is then set to
            // true.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
