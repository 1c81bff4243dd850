/*
 * Wraps a one-key phone-number login library: init configures the client and its dialog theme,
 * preGetPermission sends a single pre-login request, and openGetPermissionWin asks for a login
 * token and shows the auth dialog. Results arrive asynchronously in MyNotifier, which posts each
 * one on the default EventBus and, when the result's param carries a Handler as its extra, also
 * sends it there as a message. The theme config is static state created in init, so init must run
 * before openGetPermissionWin. GameActivity.main must already be set, since init builds the
 * delegate and pixel sizes from it.
 */
package com.calvifen.base.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvifen.base.GameActivity;
import com.calvifen.base.GameConfig;
import com.calvifen.base.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.ox.base.OxLoginThemeConfig;
import org.ox.base.OxNotifier;
import org.ox.base.OxRequestParam;
import org.ox.base.OxRequestResult;
import org.ox.face.OxClientEntry;

public class SaiSDK
{
    public static boolean isInit;
    public static boolean initOK;
    public static boolean isPre;
    /**
     * Placed in Message.what so a Handler given as the init extra can tell SDK results from its
     * other messages.
     */
    public static final int OX_ACTION_MSG_TAG = 0x21;
    private static OxLoginThemeConfig mLoginThemeConfig;
    public static  SaiAuthActivityDelegate authDelegate;
    public static String token ="";
    public  static    OxRequestResult initData;


    /**
     * Returns the library's init code unchanged; the theme and auth callback are installed
     * whatever that code is.
     */
    public static int init(Context pInitContext,Object extra) throws JSONException {
        OxClientEntry.setDebugMode(true);
        OxClientEntry.setDefaultTimeout(4000);
        JSONObject initParam = new JSONObject();
        initParam.put("app_id", GameConfig.OneKeyAppId);
        initParam.put("app_secret", GameConfig.OneKeySecret);

        // 初始化参数配置
        OxRequestParam request = new OxRequestParam();
        request.setActionType("init_sdk");
        request.setStrData(initParam.toString());
        // The extra should be a Handler or null, because MyNotifier casts it to Handler when a
        // result arrives.
        request.setExtra(extra);
        int code = OxClientEntry.init(pInitContext,request,new MyNotifier());
        mLoginThemeConfig = new OxLoginThemeConfig();
        dialogStyleConfig();
        // Runs after dialogStyleConfig, so this white color resource replaces the drawable
        // background that dialogStyleConfig set for the dialog window.
        mLoginThemeConfig.setDialogWindowBgResId(R.color.white);
        OxClientEntry.setLoginThemeConfig(mLoginThemeConfig);
        authDelegate = new SaiAuthActivityDelegate(GameActivity.main);
        OxClientEntry.setAuthLoginActivityCallback(authDelegate);
        return code;
    }


    public static void preGetPermission()
    {
        // isPre is never cleared, so only the first call in the process sends pre_login and later
        // calls return at once.
        if (isPre)
        {
            return;
        }
        isPre = true;
        OxRequestParam request = new OxRequestParam();
        request.setActionType("pre_login");
        OxClientEntry.requestAction(request);
    }

    public static void openGetPermissionWin(boolean first)
    {
        OxRequestParam request = new OxRequestParam();
        request.setActionType("get_onekey_login_token");
        //调用requestAction开始取号
        int code = OxClientEntry.requestAction(request);
        // The shared theme is edited and registered again on every call, so the checkbox state
        // follows the latest first argument.
        mLoginThemeConfig.setPrivacyState(first);//设置协议有效状态
        OxClientEntry.setLoginThemeConfig(mLoginThemeConfig);

        // A non-zero code means the request did not start, and the game then receives null through
        // sendOneKey.
        if(code == 0)
        {
            Log.d("--------","SAI open success");
        }
        else
        {
            Log.d("--------","request action code:"+code);
            try {
                GameActivity.main.sendOneKey( null);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }



    private static void dialogStyleConfig()
    {
        mLoginThemeConfig.setAuthWindowModel(1);
        mLoginThemeConfig.setLoginDialogLayoutResId(R.layout.umcsdk_login_auth_dialog);//设置布局
        mLoginThemeConfig.setNavReturnImgResId(R.drawable.cancel);
        mLoginThemeConfig.setLogoFrames(dip2px(GameActivity.main, 50), dip2px(GameActivity.main, 50));//Logo大小
        mLoginThemeConfig.setLogoHidden(true);//Logo隐藏
        mLoginThemeConfig.setNumberColor(Color.BLACK);//手机号码字体颜色
        mLoginThemeConfig.setNumberSize(20);//控制手机号大小
        mLoginThemeConfig.setSloganTextColor(Color.GRAY);//slogan文字颜色
        mLoginThemeConfig.setSloganTextSize(11);//控制slogan大小
        mLoginThemeConfig.setLoginBtnText("本机号码一键登录");//按钮文字
        mLoginThemeConfig.setLoginBtnTextSize(15);// 控制登录按钮文字大小
        mLoginThemeConfig.setLoginBtnTextColor(Color.WHITE);//登陆按钮文字颜色
        mLoginThemeConfig.setLoginBtnBackgroundResId(R.drawable.umcsdk_login_btn_bg);//登录按钮背景
        OxLoginThemeConfig.Clause firstClause = new OxLoginThemeConfig.Clause("用户协议", GameConfig.OneKeySide1);
        OxLoginThemeConfig.Clause secondClause = new OxLoginThemeConfig.Clause("隐私政策", GameConfig.OneKeySide2);
        mLoginThemeConfig.setClauseTextFormat("登录即表明同意%s和%s<br>以及?", firstClause, secondClause);
        mLoginThemeConfig.setClauseColor(0xFFA3A4A9, 0xFF2459EB);//协议字体颜色
        mLoginThemeConfig.setPrivacyState(false);//单选框状态(选中/未选中)
        mLoginThemeConfig.setPrivacyTextSize(10);//协议字体大小
        mLoginThemeConfig.setCheckBoxButtonResId(R.drawable.check_box_button1);//勾选框样式
        mLoginThemeConfig.setDialogWindowBgResId(R.drawable.umcsdk_shap_layout_bg);//dialog 背景
        mLoginThemeConfig.setClausePageBackImgAlignParentLeft(true);
        //设置条款页返回键window居左or居右，true居左，false居右
        mLoginThemeConfig.setClausePageBackImgResId(R.drawable.back);
        mLoginThemeConfig.setClausePageNavColor(0xFF2459EB); //设置协议dialog顶部导航栏颜色
        mLoginThemeConfig.setClausePageNavTextColor(Color.WHITE);//设置协议dialog顶部导航栏文字颜色
        mLoginThemeConfig.setClausePageBackImgParams(70, 70);
    }

    /**
     * Converts dp to pixels, rounding to nearest: at density 3.0, 50 dp gives 150.5 and truncates
     * to 150; at 1.5 it gives 75. If reading the density throws, the dp value is returned
     * truncated, as if density were 1.
     */
    public static int dip2px(Context pContext, float pDipValue)
    {
        float scale;
        try {
            scale = pContext.getResources().getDisplayMetrics().density;
        }
        catch (Exception ex) {
            return  (int)pDipValue;
        }
        return (int)((pDipValue * scale) + 0.5f);
    }

    private static class MyNotifier implements OxNotifier
    {
        @Override
        public void onActionResult(OxRequestResult pResultObj)
        {
            Log.e("onActionResult",pResultObj.getStrData());
            try {
                EventBus.getDefault().post(pResultObj);
                // An extra that is not a Handler makes the cast throw ClassCastException, which
                // the catch logs after the EventBus post has already gone out.
                if(pResultObj.getParam().getExtra() != null)
                {
                    Handler handler = (Handler) pResultObj.getParam().getExtra();
                    if(handler != null)
                    {
                        Message msg = new Message();
                        msg.what = SaiSDK.OX_ACTION_MSG_TAG;
                        msg.obj = pResultObj;
                        handler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
