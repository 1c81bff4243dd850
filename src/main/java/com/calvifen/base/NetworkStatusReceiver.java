/*
 * Classifies each connectivity broadcast by whether mobile data, Wi-Fi, both or neither are
 * connected, and keeps the result in the shared receiver's status. Whether any network exists is
 * mirrored into the static WebUtil.HasNetwork flag. When the state changes into no network, it
 * opens the network settings through NetworkUtils for GameActivity.main.
 */
package com.calvifen.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.blankj.utilcode.util.Utils;
import com.calvifen.tools.Logger;
import com.calvifen.tools.NetworkUtils;
import com.calvifen.tools.WebUtil;

/**
 * 网络状态广播接收器
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    /**
     * Created lazily and then returned on every later getInstance call, so status carries over
     * between broadcasts.
     */
    private static NetworkStatusReceiver instance;
    /**
     * Starts at ALL, so a first broadcast with no network counts as a change and opens the
     * settings.
     */
    NetWorkStatus status = NetWorkStatus.ALL;
    public static NetworkStatusReceiver getInstance(){
        if(instance == null) {
            instance = new NetworkStatusReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi =  manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // HasNetwork is reset to true on every broadcast. It is cleared only in the branch where
        // neither mobile nor wifi is connected (or reported at all).
        WebUtil.HasNetwork = true;
        if ((mobile == null || !mobile.isConnected()) && (wifi == null || !wifi.isConnected())) {
            // The local copy keeps the previous state before it is overwritten. With WIFI followed
            // by a broadcast with no network, the settings open; a second such broadcast leaves
            // them closed.
            NetWorkStatus status = this.status;
            this.status = NetWorkStatus.NONE;
            Logger.w("网络不可以用");
            WebUtil.HasNetwork = false;
            if(status != this.status){
                NetworkUtils.OpenSetting(Utils.getApp(),GameActivity.main);
            }
        }else if (mobile != null && mobile.isConnected() && wifi != null && wifi.isConnected()) {
            this.status = NetWorkStatus.ALL;
        }else  if (mobile != null && mobile.isConnected()) {
            this.status = NetWorkStatus.MOBILE;
            Logger.w("仅移动网络可用");
        }else if (wifi != null && wifi.isConnected()) {
            this.status = NetWorkStatus.WIFI;
            Logger.w("Wifi网络可用");
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }

    public enum NetWorkStatus{

        NONE, //无网络
        WIFI,//仅wifi状态
        MOBILE,//仅移动网络

        ALL, // 移动网络和wifi均有
    }
}
