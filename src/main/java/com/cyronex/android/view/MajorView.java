/*
 * Hosts a JavaScript-enabled WebView inside a pull-to-refresh container and connects the page's
 * bridge messages to WeChat login and payment. initModle must run first, after the layout children
 * exist. It builds the shared IWXAPI, wires the WebView and registers a local broadcast receiver,
 * which unRegisterReceiver later removes. A page "pay" event starts CookieTask, which fetches
 * payment parameters with the WebView's cookies and sends a PayReq. A "login" event sends a
 * SendAuth request. WeChat results arrive as local broadcasts, and WeChatReceiver passes them back
 * to the page through the bridge client's callHandler.
 */
package com.cyronex.android.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.cyronex.android.R;
import com.cyronex.android.js.WVJBWebViewClient;
import com.cyronex.android.util.StreamTools;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

public class MajorView extends RelativeLayout {

    /**
     * Set by initModle and later cast to Activity in backIsPress, so the view must be initialised
     * with an Activity context.
     */
    private Context mContext;
    private TitleBarView titleBarView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private WebView webView;
    private WebChromeClient webChromeClient;
    private RequestQueue mQueue;
    private String code;
    /**
     * Created in initModle and shared by the login handler and CookieTask; it is null until
     * initModle has run.
     */
    public IWXAPI api;
    private WeChatReceiver weChatReceiver;
    /**
     * Kept as a field so WeChatReceiver can call page handlers when a broadcast arrives.
     */
    private WVJBWebViewClient webViewClient;
    private DefaultHttpClient httpClient;

    public MajorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("NewApi")
    public void initModle(Context context, String urlStr) {

        mContext = context;
        mQueue = Volley.newRequestQueue(mContext);
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        weChatReceiver = new WeChatReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only handles these two action strings, so senders must use exactly "longin"
        // and "pay".
        intentFilter.addAction("longin");
        intentFilter.addAction("pay");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(weChatReceiver, intentFilter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Reloads whatever page is current; webView is assigned further down, but the
                // listener only fires after initModle has finished.
                webView.loadUrl(webView.getUrl());
            }
        });
        swipeRefreshLayout.setColorScheme(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        webView = (WebView) findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.requestFocus();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String userAgent = settings.getUserAgentString();
        // The page and its server see the app's user agent with " shop-mobile" appended.
        userAgent += " " + "shop-mobile";
        settings.setUserAgentString(userAgent);
        webViewClient = new MyWebViewClient(webView);
        webViewClient.enableLogging();
        webView.setWebViewClient(webViewClient);
        // Shows the refresh spinner for every page load, not only pull-to-refresh, and hides it
        // when progress reaches 100.
        webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                if (newProgress == 100) {
                    swipeRefreshLayout.setRefreshing(false);
                } else if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {

                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {

                super.onConsoleMessage(message, lineNumber, sourceID);
            }

        };
        webView.setWebChromeClient(webChromeClient);
        if (urlStr == null) {
            webView.loadUrl("http://m.shop.example");
        } else {
            webView.loadUrl(urlStr);
        }
    }

    class MyWebViewClient extends WVJBWebViewClient {

        private String tradeNum;

        public MyWebViewClient(WebView webView) {

            // The handler expects data to serialise to JSON such as
            // {"event":"pay","data":{"tradeNum":...}}. Events other than "pay" and "login" are
            // ignored, and unparsable data only prints a stack trace.
            super(webView, new WVJBHandler() {

                private String tradeNum;

                @Override
                public void request(Object data,
                                    WVJBResponseCallback jsCallback) {

                    Log.e("data", data.toString());
                    try {
                        JSONObject jsonObject = new JSONObject(data.toString());
                        if (jsonObject.optString("event").equals("pay")) {
                            JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                            tradeNum = dataJSONObject.optString("tradeNum");
                            try {
                                // The fetch runs on an AsyncTask because the HTTP call must stay
                                // off the main thread; the PayReq is sent later from
                                // onPostExecute.
                                new CookieTask().execute(tradeNum);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        } else if (jsonObject.optString("event").equals("login")) {
                            JSONObject dataJSONObject = jsonObject.optJSONObject("data");
                            // Only the "wxApp" login type triggers WeChat authorisation; the
                            // returned code comes back through the "longin" broadcast.
                            if (dataJSONObject.optString("loginType").equals("wxApp")) {
                                final SendAuth.Req req = new SendAuth.Req();
                                req.scope = "snsapi_userinfo";
                                req.state = "";
                                api.sendReq(req);
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    // Fetches the WeChat pay parameters for a trade using the web session cookies
    private class CookieTask extends AsyncTask<String, Void, HttpResponse> {

        @Override
        protected HttpResponse doInBackground(String... params) {

            HttpResponse httpResponse = null;
            String tradeNum = params[0];
            try {
                CookieManager cookieManager =  CookieManager.getInstance();
                // Reuses the WebView session: the cookies the page holds for the shop domain are
                // copied into the Cookie header.
                String cookieStr = cookieManager.getCookie("https://www.shop.example");
                httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.addHeader(new BasicHeader("Cookie", cookieStr));
                httpGet.setURI(new URI("https://www.shop.example/api/mobile.php/wx_pay/app?trade_num=" + tradeNum));
                HttpResponse response = httpClient.execute(httpGet);
                // Buffers the body in memory so it can still be read in onPostExecute after the
                // connection manager is shut down on the next line.
                response.setEntity(new BufferedHttpEntity(response.getEntity()));
                httpResponse = response;
                httpClient.getConnectionManager().shutdown();
            } catch (URISyntaxException e3) {
                e3.printStackTrace();
            } catch (ClientProtocolException e3) {
                e3.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            return httpResponse;
        }

        @Override
        protected void onPostExecute(HttpResponse result) {

            // A failed fetch ends the flow silently; no payment request is sent.
            if (result == null) {
                return;
            }
            try {
                String resultStr = StreamTools.streamToString(result.getEntity().getContent());
                JSONObject resultObject = new JSONObject(resultStr);
                Log.e("resultObject", resultObject.toString());
                Log.i("pay", "resultObject--" + resultObject.toString());
                // optString yields an empty string for any missing key, so an incomplete response
                // still produces a PayReq, with blank fields.
                PayReq request = new PayReq();
                request.appId = resultObject.optString("appid");
                request.partnerId = resultObject.optString("partnerid");
                request.prepayId = resultObject.optString("prepayid");
                request.packageValue = resultObject.optString("package");
                request.nonceStr = resultObject.optString("noncestr");
                request.timeStamp = resultObject.optString("timestamp");
                request.sign = resultObject.optString("sign");
                api.sendReq(request);
            } catch (IllegalStateException e3) {
                e3.printStackTrace();
            } catch (IOException e3) {
                e3.printStackTrace();
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        }
    }


    /**
     * Turns WeChat result broadcasts into calls on page-side bridge handlers.
     */
    class WeChatReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("longin".equals(intent.getAction())) {
                // Sends the auth code to the page as {"code":"..."} through the "loginApp"
                // handler; a broadcast without a code is ignored.
                if (intent.hasExtra("code")) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("code", intent.getStringExtra("code"));
                    JSONObject jsonObject = new JSONObject(map);
                    webViewClient.callHandler("loginApp", jsonObject);
                }
            } else if ("pay".equals(intent.getAction())) {
                // Only the presence of "success" is checked, so "refreshPage" is called whether
                // the payment flag is true or false.
                if (intent.hasExtra("success")) {
                    intent.getBooleanExtra("success", false);
                    webViewClient.callHandler("refreshPage");
                }
            }
        }
    }

    /**
     * Steps back through WebView history first, and finishes the host Activity only when there is
     * no earlier page.
     */
    public void backIsPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Counterpart of the registration in initModle; call it when the host is torn down so the
     * receiver and this view are no longer referenced.
     */
    public void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(weChatReceiver);
    }

}
