/*
 * Bridges JavaScript to a payment SDK and to WeChat API responses as a React Native native module.
 * Each payment method gets EhkingPayUtil for the current activity, and the Alipay and online-pay
 * paths register a Handler that turns the result code into a map with type, state and status. That
 * map is emitted to JavaScript through DeviceEventEmitter. A static list of live modules lets
 * handleIntent hand WeChat intents to every instance's IWXAPI, which calls back onResp; instances
 * join the list in initialize and leave it in onCatalystInstanceDestroy.
 */
package com.minotia.react;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.ehking.sdk.EhkingPayUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class EhkModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {

    /**
     * getName returns this constant, so it is the name under which JavaScript finds the module.
     */
    private static final String RCTEhkEventName = "";
    private ReactApplicationContext context;
    /**
     * Static and shared by all instances; it is read in handleIntent and changed in initialize and
     * onCatalystInstanceDestroy.
     */
    private static ArrayList<EhkModule> modules = new ArrayList<EhkModule>();
    private IWXAPI api = null;

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    public EhkModule(ReactApplicationContext context) {
        super(context);
        this.context = context;
        api = WXAPIFactory.createWXAPI(getReactApplicationContext().getBaseContext(), "");
    }

    @Override
    public String getName() {
        return RCTEhkEventName;
    }

    @Override
    public void initialize() {
        Log.i("initialize", "xxxxxxx");
        super.initialize();
        // Registering here is what lets handleIntent reach this instance.
        modules.add(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        if (api != null) api = null;
        // Once removed from the list, this instance no longer receives intents passed to
        // handleIntent.
        modules.remove(this);
    }

    public static void handleIntent(Intent intent) {
        // Each live module handles the intent with its own api and passes itself as the handler,
        // so one intent is processed once per registered module.
        for (EhkModule module: modules) {
            module.api.handleIntent(intent, module);
        }
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           @Nullable WritableMap params) {
        // Emits eventName with params to JavaScript DeviceEventEmitter listeners; params may be
        // null.
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @ReactMethod
    public void paymentAlipay(String request) {
        EhkingPayUtil ehkPayUtil = EhkingPayUtil.getInstance(context.getCurrentActivity());
        // new Handler() binds to the Looper of the calling thread, and the callback is registered
        // before alipay starts the request.
        ehkPayUtil.registerHandleCallback(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WritableMap params = Arguments.createMap();
                params.putString("type", "PaymentAlipay.Resp");
                // Only codes 0 and 10001 add state and status; any other code, for example 5,
                // emits a map that holds only type.
                switch (msg.what) {
                    case 0:
                        params.putString("state", "");
                        params.putInt("status", 1);
                        Toast.makeText(context.getCurrentActivity(), "", Toast.LENGTH_SHORT).show();
                        break;
                    case 10001:
                        params.putString("state", "");
                        params.putInt("status", -1);
                        Toast.makeText(context.getCurrentActivity(), "", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Sent for every message, including codes that neither case matches.
                sendEvent(context, "", params);
            }
        });
        Log.i("my log", request);
        ehkPayUtil.alipay(request);
    }

    @ReactMethod
    public void paymentWeChat(String request) {
        // No callback is registered here; the WeChat result arrives later through handleIntent and
        // then onResp.
        EhkingPayUtil.getInstance(context.getCurrentActivity()).tenpay(request, "");
    }

    @ReactMethod
    public void paymentOnlinePay(String request, String notifyUrl) {
        EhkingPayUtil ehkPayUtil = EhkingPayUtil.getInstance(context.getCurrentActivity());
        ehkPayUtil.registerHandleCallback(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                WritableMap params = Arguments.createMap();
                params.putString("type", "PaymentOnlinePay.Resp");
                Log.i("wiki", "---------------:"+msg.what+"-----------------------");
                // Expects msg.obj to be a non-null String.
                Log.i("wiki", "---------------:"+((String) msg.obj).toString()+"-----------------------");
                switch (msg.what) {
                    case 0:
                        params.putString("state", "");
                        params.putInt("status", 1);
                        Toast.makeText(context.getCurrentActivity(), "", Toast.LENGTH_SHORT).show();
                        break;
                    case 10001:
                        params.putString("state", "");
                        params.putInt("status", -1);
                        Toast.makeText(context.getCurrentActivity(), "", Toast.LENGTH_SHORT).show();
                        break;
                }
                sendEvent(context, "", params);
            }
        });
        Log.i("my log", request);
        Log.i("my log", notifyUrl);
        ehkPayUtil.pay(request, notifyUrl);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        WritableMap params = Arguments.createMap();
        params.putString("type", "PaymentWeChat.Resp");
        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            Log.i("", String.format("errCode==%d errStr==%s", baseResp.errCode, baseResp.errStr));

            // errCode 0 maps to status 1; any nonzero code, for example -2, maps to status -1.
            if (baseResp.errCode == 0) {
                params.putString("state", "");
                params.putInt("status", 1);
                Log.i("", "");
            } else {
                params.putString("state", "");
                params.putInt("status", -1);
                Log.i("","");
            }

            sendEvent(context, "", params);
        }
    }
}
