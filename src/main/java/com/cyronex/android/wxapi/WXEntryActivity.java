/*
 * Lets the WeChat SDK turn the launching intent into a callback, then finishes at once so no
 * screen stays up. A login response is always broadcast with the action "longin", whatever its
 * outcome.
 */
package com.cyronex.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

// Opened by WeChat with its answer to a login: hands the code on to MajorView's receiver.
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        // The activity finishes whether or not the intent held a WeChat answer.
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // 1: WeChat login response
        if (baseResp.getType() == 1) {
            Intent intent = new Intent("longin");
            // On failure the broadcast still goes out, but without "code", so the receiver can
            // tell the two cases apart.
            if (baseResp.errCode == 0) {
                intent.putExtra("code", ((SendAuth.Resp) baseResp).code);
            }
            // Local broadcast only reaches receivers in this process; MajorViewTest checks that a
            // system-wide one with the same action is ignored.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
