// Stand-in for the Ehking payment SDK (billing): there is no payment service here, so every
// payment is answered unpaid; only a test's own call to answerPaid(true) makes it answer paid.
package com.ehking.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

public class EhkingPayUtil {

    private static boolean paid = false;
    private Handler handler;

    public static EhkingPayUtil getInstance(Activity activity) {
        return new EhkingPayUtil();
    }

    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public void registerHandleCallback(Handler handler) {
        this.handler = handler;
    }

    public void alipay(String request) {
        answer();
    }

    public void pay(String request, String notifyUrl) {
        answer();
    }

    // The answer comes back through WeChat, which isn't here.
    public void tenpay(String request, String notifyUrl) {
        Log.i("EhkingPayUtil", "tenpay: " + request);
    }

    private void answer() {
        if (paid) {
            handler.obtainMessage(0, "paid").sendToTarget();
        } else {
            handler.obtainMessage(10001, "unpaid: no payment service here").sendToTarget();
        }
    }
}
