/*
 * Reuses WXEntryActivity's onCreate to dispatch WeChat's answer, but replaces onResp so only pay
 * responses are handled and login responses arriving here are dropped.
 */
package com.cyronex.android.wxapi;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.sdk.modelbase.BaseResp;

// Opened by WeChat with its answer to a payment: tells MajorView's receiver whether it succeeded.
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp baseResp) {

        // 5: WeChat pay response
        if (baseResp.getType() == 5) {
            Intent intent = new Intent("pay");
            // Every pay response is broadcast; success is true only for errCode 0.
            intent.putExtra("success", baseResp.errCode == 0);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }
}
