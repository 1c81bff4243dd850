/*
 * Wraps the ByteDance AppLog SDK for game analytics. init configures and starts the SDK with
 * GameConfig's app id and channel, then registers an OAID observer whose value is stored in the
 * static oaid field. The event methods forward registration and purchase events to
 * GameReportHelper, and purchases are also reported through AndroidUtil.report.
 */
package com.calvifen.base.sdk;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IOaidObserver;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.calvifen.base.AndroidUtil;
import com.calvifen.base.GameActivity;
import com.calvifen.base.GameConfig;

public class RangersAppLog {

    private static final String TAG = "RangersAppLog";
    private static final boolean enable = true;

    public static void init(Context context) {
        // 设置几个必选参数，参数详见api文档
        InitConfig config = new InitConfig(GameConfig.AppId, GameConfig.Channel);
        // 集成域名设置，参考API文档
        config.setUriConfig(0);
        // 关闭imei获取
        config.setImeiEnable(false);

        // 打开自动曝光上报
        config.setAutoTrackEnabled(true);
        // 关闭控制台 log 开关
        config.setLogEnable(false);

        // 设置加密压缩
        AppLog.setEncryptAndCompress(true);

        config.setEnablePlay(true);
        // 初始化 AppLog
        AppLog.init(context, config, GameActivity.main);

        setOaid();
    }

    public static void onEventRegister(String method) {
        GameReportHelper.onEventRegister(method, true);
    }

    public static void onEventPurchase(String contentType, String contentName,String contentId,int contentNumber,String paymentChannel,String currency,boolean isSuccess,int currencyAmount,String transactionId) {
        // contentType表示商品属性
        // contentId表示游戏内商品id
        // contentName表示游戏内商品名称
        // contentNumber表示购买的商品数量
        // currencyAmount表示游戏内虚拟币金额
        // currency表示购买时的真实货币类型
        // paymentChannel表示支付渠道
        // isSuccess表示支付是否成功
        // transactionId表示支付订单号
        GameReportHelper.onEventPurchase(contentType, contentName, contentId, contentNumber, paymentChannel, currency, isSuccess, currencyAmount);

        // The transactionId goes only to AndroidUtil.report, under the "pay" tag and with
        // currencyAmount as the amount; GameReportHelper receives every other argument.
        AndroidUtil.report("pay",currencyAmount,transactionId);
    }


    /**
     * Stays an empty string until the observer first fires, so a reader can get "" before the SDK
     * delivers an OAID. Later changes overwrite it.
     */
    public static String oaid = "";


    public static void setOaid() {
        /**
         * OAID 回调
         * 在初始化 AppLog 之后设置回调
         */
        AppLog.setOaidObserver(new IOaidObserver() {
            /**
             * @param oaid oaid信息
             *             当 Oaid 有变化时回调
             */
            @Override
            public void onOaidLoaded(final IOaidObserver.Oaid oaid) {
                RangersAppLog.oaid = oaid.id;
            }
        });
    }

}
