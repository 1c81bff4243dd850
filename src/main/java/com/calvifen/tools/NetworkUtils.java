/*
 * Tells the user the network is down: a toast when no Activity is given, otherwise a dialog that
 * can open the device's network settings.
 */
package com.calvifen.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

public class NetworkUtils {



    /**
     * 打开当前设置
     */
    public static void OpenSetting(final Application app,Activity ctx)
    {
        try {
            if(ctx == null)
            {
                // Without an Activity no dialog can be built, so the toast is posted to the main
                // looper, which lets this branch run from any thread.
                new Handler(app.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, "网络尚未连接,请检查网络!", Toast.LENGTH_LONG).show();
                    }
                });
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setTitle("警告");
            builder.setMessage("网络已断开,是否前往打开网络?");
            //设置正面按钮
            builder.setPositiveButton("等待网络", null);
            builder.setNegativeButton("打开网络", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Above API level 10 the Wi-Fi settings screen opens, otherwise the
                        // general settings screen; NEW_TASK is needed because the intent starts
                        // from the Application context, not an Activity.
                        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
                            app.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            app.startActivity(new Intent(Settings.ACTION_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                    catch (Exception ex) {
                        Logger.e(ex.getMessage());
                        ex.printStackTrace();
                    }
                }
            });
            builder.show();
        }
        catch (Exception ex){
            Logger.e(ex.getMessage());
            ex.printStackTrace();
        }

    }
}
