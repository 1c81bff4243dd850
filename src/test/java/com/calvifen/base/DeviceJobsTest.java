/*
 * Exercises the bridge's device jobs under Robolectric: saving a screenshot of the game, asking
 * for permissions, closing the app, and reacting to connectivity broadcasts. The network helper
 * replaces the ConnectivityManager's mobile and Wi-Fi info, broadcasts CONNECTIVITY_ACTION and
 * drains the main looper. By the time the assertions run, the app's receiver has updated
 * WebUtil.HasNetwork and shown any dialog.
 */
package com.calvifen.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.calvifen.tools.WebUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceJobsTest {
    private GameActivity activity;
    private GameJavascript bridge;

    private void startGame() {
        activity = Robolectric.setupActivity(GameActivity.class);
        bridge = (GameJavascript) shadowOf((WebView) activity.webView.getView()).getJavascriptInterface("GameJavascript");
    }

    @Test
    public void captureScreenSavesAJpegOfTheGameView() throws Exception {
        startGame();
        assertTrue(bridge.captureScreen());
        // The file must sit in the external storage root, named with the fixed prefix, fourteen
        // digits and .jpg. Exactly one such file is expected.
        File[] shots = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.matches("H5游戏账号_\\d{14}\\.jpg"));
        assertEquals(1, shots.length);
        byte[] jpeg = Files.readAllBytes(shots[0].toPath());
        // The first two bytes must be the JPEG start-of-image marker.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(activity.webView.getWidth(), shot.getWidth());
        assertEquals(activity.webView.getHeight(), shot.getHeight());
        assertEquals("游戏账号已生成截图，请在相册中查看！", ShadowToast.getTextOfLatestToast());
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + shots[0].getPath(), scan.getDataString());
    }

    @Test
    public void getPermissionAsksAndCloseAppFinishes() {
        startGame();
        bridge.getPermission();
        // Only the first two requested permissions are checked, and in this order.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[1]);
        bridge.closeApp();
        assertTrue(activity.isFinishing());
    }

    private static NetworkInfo info(int type, NetworkInfo.State state) {
        // The DetailedState is found by the State's name, which works for CONNECTED and
        // DISCONNECTED. A null state yields no info at all.
        return state == null ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()), type, 0, true, state);
    }

    /** A null state leaves the device without that network's info. */
    private void network(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, mobile));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, wifi));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkLossShowsOneDialogThatOpensWifiSettings() {
        startGame();
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertFalse(WebUtil.HasNetwork);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("网络已断开,是否前往打开网络?", shadowOf(dialog).getMessage().toString());
        // The negative button, not the positive one, leads to the Wi-Fi settings screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // A second loss while the first dialog exists must not open another, so the count of shown
        // dialogs stays at 1.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        network(NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTED);
        assertTrue(WebUtil.HasNetwork);

        // Either network being connected is enough. Mobile connected with no Wi-Fi info gives
        // true, while no mobile info with Wi-Fi disconnected gives false.
        network(NetworkInfo.State.CONNECTED, null);
        assertTrue(WebUtil.HasNetwork);
        network(null, NetworkInfo.State.DISCONNECTED);
        assertFalse(WebUtil.HasNetwork);
    }
}
