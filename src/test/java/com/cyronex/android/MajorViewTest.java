/*
 * Each test starts a fresh MainActivity, then swaps MajorView's api for an IWXAPI that records
 * every request. pageSends calls the bridge's notice the way the page's script does, then idles
 * the main looper so the posted receive runs. weChatAnswers starts an entry activity with type,
 * errCode and code extras as WeChat's answer, then idles so its local broadcast is delivered.
 * Outcomes are read from the WebView's last loaded URL, since page loads and calls into the page
 * both go through loadUrl.
 */
package com.cyronex.android;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.cyronex.android.js.WVJBWebViewClient;
import com.cyronex.android.view.MajorView;
import com.cyronex.android.wxapi.WXEntryActivity;
import com.cyronex.android.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

// Drives the shop screen from its start; the test plays the page, WeChat and the shop's server.
@RunWith(HttpClientTestRunner.class)
public class MajorViewTest {

    /**
     * Prefix of every call that WVJBWebViewClient.send makes into the page.
     */
    private static final String TO_PAGE = "javascript:WebViewJavascriptBridge._handleMessageFromJava(";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebView webView;
    /**
     * Every request MajorView sends to WeChat, in order; tests count it to prove that nothing was
     * sent.
     */
    private final List<BaseReq> sentToWeChat = new ArrayList<>();

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        ((MajorView) activity.findViewById(R.id.major_view)).api = new IWXAPI() {
            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(BaseReq req) {
                // add returns true, so MajorView sees every request as accepted.
                return sentToWeChat.add(req);
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    private String lastUrl() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void pageSends(String message) {
        ((WVJBWebViewClient.JavascriptBridge) shadowOf(webView).getJavascriptInterface("WVJBInterface")).notice(message);
        // notice only posts to the main looper; without this idle, receive would not have run when
        // the assertions look.
        shadowOf(getMainLooper()).idle();
    }

    private void weChatAnswers(Class<? extends Activity> entry, int type, int errCode) {
        // The code "C1" is always put in, but WXEntryActivity passes it on only when errCode is 0.
        Intent answer = new Intent(activity, entry).putExtra("type", type).putExtra("errCode", errCode).putExtra("code", "C1");
        // setup runs onCreate, which dispatches the answer and finishes the entry activity.
        Robolectric.buildActivity(entry, answer).setup();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void pullToRefreshReloadsAndProgressDrivesIndicator() throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_container);
        // The pushed entry becomes the current URL, so a refresh that reloads it shows up as the
        // cart URL.
        shadowOf(webView).pushEntryToHistory("http://m.shop.example/cart");
        // The refresh listener is private to SwipeRefreshLayout; reflection calls it the way a
        // pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals("http://m.shop.example/cart", lastUrl());

        // Progress below 100 keeps the indicator spinning; 100 stops it.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        assertTrue(swipe.isRefreshing());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void backGoesBackInHistoryElseFinishes() {
        // With history available, back calls goBack once and keeps the activity; without it, back
        // finishes the activity.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAsksWeChatLoginOnlyForWxApp() {
        // The outer "data" is what receive hands MajorView, and it carries an event name plus that
        // event's data.
        pageSends("{\"data\":{\"event\":\"login\",\"data\":{\"loginType\":\"wxApp\"}}}");
        assertEquals(1, sentToWeChat.size());
        // A wxApp login sends exactly one SendAuth.Req, with scope snsapi_userinfo.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sentToWeChat.get(0)).scope);

        pageSends("{\"data\":{\"event\":\"login\",\"data\":{\"loginType\":\"qq\"}}}");
        // Any other loginType sends nothing, so the count stays at 1.
        assertEquals(1, sentToWeChat.size());
    }

    @Test
    public void weChatLoginCodeReachesThePageOnlyOnSuccess() {
        weChatAnswers(WXEntryActivity.class, 1, -4);
        // A failed login carries no code, so nothing reaches the page and the start URL is still
        // the last load.
        assertEquals("http://m.shop.example", lastUrl());

        weChatAnswers(WXEntryActivity.class, 1, 0);
        String loginCall = TO_PAGE + "{\"handlerName\":\"loginApp\",\"data\":{\"code\":\"C1\"}});";
        // A successful login calls the page's loginApp handler with the code WeChat returned.
        assertEquals(loginCall, lastUrl());

        // A system-wide broadcast with the same action must not reach the page; the last URL stays
        // the earlier login call.
        activity.sendBroadcast(new Intent("longin").putExtra("code", "C9"));
        shadowOf(getMainLooper()).idle();
        assertEquals(loginCall, lastUrl());
    }

    @Test
    public void pageAsksWeChatPayWithTheShopsAnswer() throws Exception {
        // Held in an array so the server lambda picks up the change made to it later in the test.
        final String[] answer = {"{\"appid\":\"A\",\"partnerid\":\"P\",\"prepayid\":\"PP\",\"package\":\"Sign=WXPay\","
                + "\"noncestr\":\"N\",\"timestamp\":\"1\",\"sign\":\"S\"}"};
        final List<String> asked = new ArrayList<>();
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        // The keystore must already exist under target before this test runs.
        keys.load(new FileInputStream("target/shop.p12"), password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        // The request MajorView makes is expected to reach this loopback server on 443; it records
        // the path with the Cookie header and answers with answer[0].
        HttpsServer shop = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        shop.setHttpsConfigurator(new HttpsConfigurator(tls));
        shop.createContext("/", (HttpExchange exchange) -> {
            asked.add(exchange.getRequestURI() + " " + exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = answer[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        shop.start();
        try {
            // AsyncTasks now run on the calling thread, so the shop request is finished within
            // pageSends's idle.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            CookieManager.getInstance().setCookie("http://www.shop.example", "sid=abc");
            pageSends("{\"data\":{\"event\":\"pay\",\"data\":{\"tradeNum\":\"T1\"}}}");
            assertEquals("/api/mobile.php/wx_pay/app?trade_num=T1 sid=abc", asked.get(0));
            PayReq pay = (PayReq) sentToWeChat.get(0);
            // Each JSON field lands in its PayReq field: appid to appId, partnerid to partnerId,
            // prepayid to prepayId, package to packageValue, noncestr to nonceStr, timestamp to
            // timeStamp, and sign to sign.
            assertEquals("A P PP Sign=WXPay N 1 S", pay.appId + " " + pay.partnerId + " " + pay.prepayId + " "
                    + pay.packageValue + " " + pay.nonceStr + " " + pay.timeStamp + " " + pay.sign);

            answer[0] = "<html>busy</html>";
            pageSends("{\"data\":{\"event\":\"pay\",\"data\":{\"tradeNum\":\"T2\"}}}");
            // An answer that isn't JSON still counts as a request to the shop, but it sends
            // nothing more to WeChat.
            assertEquals(2, asked.size());
            assertEquals(1, sentToWeChat.size());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            shop.stop(0);
        }
    }

    @Test
    public void weChatPayAnswerRefreshesThePage() {
        weChatAnswers(WXPayEntryActivity.class, 5, 0);
        // A successful payment calls the page's refreshPage handler; the message has no data key
        // because null data is left out.
        assertEquals(TO_PAGE + "{\"handlerName\":\"refreshPage\"});", lastUrl());
    }

    @Test
    public void bridgeLoadsItsScriptAndCarriesMessagesBothWays() {
        // Calling onPageFinished directly injects the asset script; the test expects it to begin
        // with "(function" and to define _handleMessageFromJava.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "http://m.shop.example");
        assertTrue(lastUrl().startsWith("javascript:(function"));
        assertTrue(lastUrl().contains("_handleMessageFromJava"));

        final List<Object> received = new ArrayList<>();
        // Adding an interface under the same name replaces the first bridge's object, so pageSends
        // now reaches this handler.
        WVJBWebViewClient bridge = new WVJBWebViewClient(webView, (data, callback) -> {
            received.add(data);
            callback.callback("ok");
        });
        bridge.enableLogging();
        pageSends("{\"data\":\"hi\",\"callbackId\":\"cb_1\"}");
        assertEquals("hi", received.get(0));
        // The page's callbackId comes back as responseId, with the handler's "ok" as responseData.
        assertEquals(TO_PAGE + "{\"responseId\":\"cb_1\",\"responseData\":\"ok\"});", lastUrl());
        bridge.callHandler("show", 7);
        assertEquals(TO_PAGE + "{\"handlerName\":\"show\",\"data\":7});", lastUrl());
        // Three lines: the receive, the reply's send, and callHandler's send. The first bridge
        // never enabled logging, so the injection logs nothing.
        assertEquals(3, ShadowLog.getLogsForTag("WVJB").size());
    }

    @Test
    public void destroyUnregistersTheReceiver() {
        // The full teardown runs onDestroy, which unregisters MajorView's receiver before the
        // broadcast below.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("longin").putExtra("code", "C2"));
        shadowOf(getMainLooper()).idle();
        // The login broadcast went unheard, so the page is still at its start URL.
        assertEquals("http://m.shop.example", lastUrl());
    }
}
