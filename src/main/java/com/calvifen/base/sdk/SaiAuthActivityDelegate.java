/*
 * Hooks the one-key login dialog's layout so its other-login button closes the auth screen and
 * hands control back to the game. SaiSDK.init creates the one instance and registers it as the
 * auth activity callback.
 */
package com.calvifen.base.sdk;

import android.app.Activity;
import android.view.View;

import com.calvifen.base.AndroidUtil;
import com.calvifen.base.GameActivity;
import com.calvifen.base.R;

import org.json.JSONException;
import org.ox.base.OxAuthLoginActivityCallbacks;
import org.ox.face.OxClientEntry;

public class SaiAuthActivityDelegate extends OxAuthLoginActivityCallbacks
{
    private Activity mActivity;
    private View otherLoginBtn;
    private int screenRotation = -1;

    public SaiAuthActivityDelegate(Activity baseActivity)
    {
        mActivity = baseActivity;
    }


    @Override
    public void onLayoutCompleted(Activity activity, View dialog)
    {
        // Runs once the dialog's views exist; the lookup can return null when the layout lacks
        // this id, so the listener is attached only if the button is found.
        otherLoginBtn = dialog.findViewById(R.id.other_login_btn);
        if (otherLoginBtn != null)
        {
            otherLoginBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        OxClientEntry.finishAuthActivity();
                        AndroidUtil.reportError("一键登录失败 用户使用其他方式登录");
                        // Passing null is the same fallback openGetPermissionWin uses when its
                        // token request fails.
                        GameActivity.main.sendOneKey(null);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onLayoutError(String s, Exception e)
    {

    }
}
