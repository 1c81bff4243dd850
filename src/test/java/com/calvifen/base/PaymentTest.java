/*
 * Drives bridge.setOrder against a MockWebServer that answers every HTTP request, and checks which
 * app gets started or which toast is shown. Since the proxy routes all hosts to the server, each
 * test queues responses in the order the client asks for them: first the payjumpurl request, then
 * any redirect target. Results appear from other threads, so the tests poll for the started
 * activity or the toast.
 */
package com.calvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

/** The payment hosts are reached through a server on loopback, the HTTP proxy of the app's client. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * %s takes the payjumpurl that the client requests first.
     */
    private static final String ORDER = "{\"transactionId\":\"T1\",\"currencyType\":\"CNY\",\"currencyAmount\":6,\"payjumpurl\":\"%s\"}";
    private final MockWebServer server = new MockWebServer();
    private ProxySelector systemProxySelector;
    private GameActivity activity;
    private GameJavascript bridge;

    @Before
    public void startGameBehindProxy() throws IOException {
        server.start();
        // The JVM-wide selector is saved here and restored in @After, so that other tests keep
        // direct connections.
        systemProxySelector = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is sent through the server as an HTTP proxy, so the orders' host names
                // never need to resolve.
                return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(server.getHostName(), server.getPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // Created only after the proxy is in place, so the app's client sees it from its first
        // request.
        activity = Robolectric.setupActivity(GameActivity.class);
        bridge = (GameJavascript) shadowOf((WebView) activity.webView.getView()).getJavascriptInterface("GameJavascript");
    }

    @After
    public void stopServer() throws IOException {
        ProxySelector.setDefault(systemProxySelector);
        server.shutdown();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds in all, and returns null if no
     * activity was started.
     */
    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void tenpayPageOpensWeixinAfterARedirect() throws Exception {
        // The first answer redirects, and the second is a page whose script sets location to a
        // weixin scheme. The client must follow the redirect and open that scheme with
        // ACTION_VIEW.
        server.enqueue(new MockResponse().setResponseCode(302).setHeader("Location", "http://wx.tenpay.example/checkmweb?prepay_id=1"));
        server.enqueue(new MockResponse().setBody("<script>location.href=\"weixin://wap/pay?prepayid=1\";</script>"));
        bridge.setOrder(String.format(ORDER, "http://pay.h5.example/order/T1"));
        Intent intent = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://wap/pay?prepayid=1", intent.getDataString());
        // takeRequest returns the first request, the one for payjumpurl, and that request must
        // carry this Referer.
        assertEquals("https://h5.example", server.takeRequest().getHeader("Referer"));
    }

    @Test
    public void alipayUrlOpensItsScheme() throws Exception {
        // The scheme sits URL-encoded in the redirect's scheme parameter; once decoded, it is
        // exactly the asserted alipays URI.
        server.enqueue(new MockResponse().setResponseCode(302)
                .setHeader("Location", "http://mapi.alipay.example/gateway?scheme=alipays%3A%2F%2Fplatformapi%2FstartApp%3FappId%3D1"));
        server.enqueue(new MockResponse().setBody("ok"));
        bridge.setOrder(String.format(ORDER, "http://pay.h5.example/order/T2"));
        assertEquals("alipays://platformapi/startApp?appId=1", awaitStartedActivity().getDataString());
    }

    @Test
    public void failedRequestShowsAToast() throws Exception {
        // The connection is dropped at once, so the request fails and no app may be started.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        bridge.setOrder(String.format(ORDER, "http://pay.h5.example/order/T3"));
        // The toast is posted from the request's thread to the main looper, so each wait also
        // idles the looper, for up to 100 × 50 ms.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付请求失败，请稍候再试！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void orderWithoutPaymentUrlShowsAToast() {
        // Without payjumpurl, the toast appears synchronously and no request reaches the server.
        bridge.setOrder("{\"transactionId\":\"T4\",\"currencyType\":\"CNY\",\"currencyAmount\":6}");
        assertEquals("支付信息不完整！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
