/*
 * Carries JSON messages both ways between Java and the page's script. Outgoing calls go through
 * send, which serializes a JSONObject straight into a javascript: URL that calls
 * _handleMessageFromJava. Incoming messages arrive on JavascriptBridge.notice, are reposted to the
 * main looper, and are parsed in receive. Receive hands the data to the single WVJBHandler along
 * with a callback that answers by callbackId. onPageFinished injects the bridge script from assets
 * after every page load, so each new page gets its own copy.
 */
package com.cyronex.android.js;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyronex.android.util.StreamTools;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

// The WebView's JavaScript bridge: the page sends messages through the "WVJBInterface" object,
// Java reaches the page's registered handlers through javascript: URLs (script in assets).
public class WVJBWebViewClient extends WebViewClient {

    private static final String TAG = "WVJB";
    private static final String SCRIPT = "WebViewJavascriptBridge.js";

    public interface WVJBHandler {

        void request(Object data, WVJBResponseCallback callback);
    }

    public interface WVJBResponseCallback {

        void callback(Object data);
    }

    private final WebView webView;
    private final WVJBHandler messageHandler;
    /**
     * Bound to the main looper, so receive, the handler and every loadUrl they cause run on the UI
     * thread rather than the JavaScript thread that calls notice.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean logging = false;

    public WVJBWebViewClient(WebView webView, WVJBHandler messageHandler) {

        this.webView = webView;
        this.messageHandler = messageHandler;
        // The page reaches notice under this name; MajorViewTest looks the object up by it.
        webView.addJavascriptInterface(new JavascriptBridge(), "WVJBInterface");
    }

    public void enableLogging() {

        logging = true;
    }

    public void callHandler(String handlerName) {

        callHandler(handlerName, null);
    }

    public void callHandler(String handlerName, Object data) {

        send("handlerName", handlerName, "data", data);
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        try {
            // The asset is read again on every finished load, because a new page has lost the
            // previous script.
            String script = StreamTools.streamToString(view.getContext().getAssets().open(SCRIPT));
            view.loadUrl("javascript:" + script);
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onPageFinished(view, url);
    }

    // Hands the page a message: {idName: id, dataName: data}, data left out when null.
    private void send(String idName, Object id, String dataName, Object data) {

        JSONObject message = new JSONObject();
        try {
            message.put(idName, id);
            message.putOpt(dataName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (logging) {
            Log.d(TAG, "send: " + message);
        }
        // The JSON text becomes a JavaScript object literal in the URL; callHandler("show", 7)
        // loads
        // javascript:WebViewJavascriptBridge._handleMessageFromJava({"handlerName":"show","data":7});
        webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromJava(" + message + ");");
    }

    // Called by the page's script, on the WebView's JavaScript thread.
    public class JavascriptBridge {

        @JavascriptInterface
        public void notice(final String messageJSON) {

            mainHandler.post(new Runnable() {

                @Override
                public void run() {

                    receive(messageJSON);
                }
            });
        }
    }

    private void receive(String messageJSON) {

        if (logging) {
            Log.d(TAG, "receive: " + messageJSON);
        }
        try {
            JSONObject message = new JSONObject(messageJSON);
            // opt gives null when the page sent no callbackId; that makes the callback below a
            // no-op.
            final Object callbackId = message.opt("callbackId");
            messageHandler.request(message.opt("data"), new WVJBResponseCallback() {

                @Override
                public void callback(Object data) {

                    if (callbackId == null) {
                        return;
                    }
                    // The reply echoes the page's id as responseId, e.g. callbackId "cb_1" with
                    // answer "ok" gives {"responseId":"cb_1","responseData":"ok"}.
                    send("responseId", callbackId, "responseData", data);
                }
            });
        } catch (JSONException e) {
            // Malformed JSON is only printed; the handler is not called.
            e.printStackTrace();
        }
    }
}
