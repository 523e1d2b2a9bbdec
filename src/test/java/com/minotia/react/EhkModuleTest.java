/*
 * Builds a ReactApplicationContext on the Robolectric application and resumes it with a bare
 * Activity, so the module has a current activity. It then calls the module's methods directly.
 * Events the module sends toward JavaScript are read from log lines under the tag ReactNativeJS,
 * after idling the main looper so posted answers have arrived. The Ehking stub answers unpaid
 * until answerPaid(true) is called, and unload resets it, so every test starts unpaid.
 */
package com.minotia.react;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyronex.android.HttpClientTestRunner;
import com.ehking.sdk.EhkingPayUtil;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

// The React Native host's part, then the module's methods called as JavaScript would.
@RunWith(HttpClientTestRunner.class)
public class EhkModuleTest {

    private EhkModule module;

    @Before
    public void load() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        module = new EhkModule(context);
        // The tests call no module method before initialize.
        module.initialize();
    }

    @After
    public void unload() {
        // The last test shows that a destroyed module stops receiving handleIntent answers.
        // Destroying here keeps a module from one test out of the next test's answers.
        module.onCatalystInstanceDestroy();
        EhkingPayUtil.answerPaid(false);
    }

    /**
     * Idles first, then returns every event sent so far, oldest first.
     */
    private List<String> eventsToJavaScript() {
        shadowOf(getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReactNativeJS")) {
            events.add(item.msg);
        }
        return events;
    }

    private String lastEvent() {
        List<String> events = eventsToJavaScript();
        // With no event at all, get(-1) throws and fails the test.
        return events.get(events.size() - 1);
    }

    @Test
    public void alipayAnswerBecomesEventAndToast() {
        module.paymentAlipay("order-1");
        // An unpaid answer becomes status -1 with an empty state, and it also shows a toast.
        assertTrue(lastEvent().endsWith("{type=PaymentAlipay.Resp, state=, status=-1}]"));
        assertNotNull(ShadowToast.getLatestToast());

        EhkingPayUtil.answerPaid(true);
        module.paymentAlipay("order-1");
        // Once the stub answers paid, the same call gives status 1.
        assertTrue(lastEvent().endsWith("{type=PaymentAlipay.Resp, state=, status=1}]"));
    }

    @Test
    public void onlinePayAnswerBecomesEvent() {
        module.paymentOnlinePay("order-2", "http://www.shop.example/notify");
        assertTrue(lastEvent().endsWith("{type=PaymentOnlinePay.Resp, state=, status=-1}]"));

        EhkingPayUtil.answerPaid(true);
        module.paymentOnlinePay("order-2", "http://www.shop.example/notify");
        assertTrue(lastEvent().endsWith("{type=PaymentOnlinePay.Resp, state=, status=1}]"));
    }

    @Test
    public void weChatPayGoesToEhkingAndWaitsForWeChat() {
        module.paymentWeChat("order-3");
        assertEquals("tenpay: order-3", ShadowLog.getLogsForTag("EhkingPayUtil").get(0).msg);
        // WeChat payment only hands the order to tenpay; its result comes later through
        // handleIntent, so no event exists yet.
        assertEquals(0, eventsToJavaScript().size());
    }

    @Test
    public void weChatAnswerBecomesEventOnlyForPay() {
        EhkModule.handleIntent(new Intent().putExtra("type", 5).putExtra("errCode", 0));
        assertTrue(lastEvent().endsWith("{type=PaymentWeChat.Resp, state=, status=1}]"));
        EhkModule.handleIntent(new Intent().putExtra("type", 5).putExtra("errCode", -2));
        // Any errCode other than 0 on a pay answer gives status -1.
        assertTrue(lastEvent().endsWith("{type=PaymentWeChat.Resp, state=, status=-1}]"));

        EhkModule.handleIntent(new Intent().putExtra("type", 1).putExtra("errCode", 0));
        // A type 1 answer makes no event, so only the two pay events remain.
        assertEquals(2, eventsToJavaScript().size());
    }

    @Test
    public void destroyedModuleNoLongerGetsWeChatAnswers() {
        // Destroyed here and again in unload; the second call must be harmless.
        module.onCatalystInstanceDestroy();
        EhkModule.handleIntent(new Intent().putExtra("type", 5).putExtra("errCode", 0));
        assertEquals(0, eventsToJavaScript().size());
    }
}
