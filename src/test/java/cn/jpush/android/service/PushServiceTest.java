/*
 * Runs PushService through Robolectric's ServiceController and checks what it tells the push core.
 * Those messages are read back from log lines under the tag JCore. core() returns them in order,
 * so index 0 is always the start message and later calls follow it. JUnit makes a new instance per
 * test, so every test gets a fresh controller.
 */
package cn.jpush.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyronex.android.HttpClientTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// PushService as Android runs it; the push core's stand-in logs what it is told (tag JCore).
@RunWith(HttpClientTestRunner.class)
public class PushServiceTest {

    private static final String SERVICE = PushService.class.getName();

    private final ServiceController<PushService> controller = Robolectric.buildService(PushService.class);

    private List<String> core() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JCore")) {
            told.add(item.msg);
        }
        return told;
    }

    @Test
    public void createStartsTheCoreWithTheService() {
        controller.create();
        // Creation must produce exactly one message, and it names the service class.
        assertEquals("[started with " + SERVICE + "]", core().toString());
    }

    @Test
    public void startCommandHandsActionAndExtrasOn() {
        PushService service = controller.create().get();
        Intent intent = new Intent("cn.jpush.android.intent.REPORT").putExtra("k", "v");
        // Every start, including the null intent below, returns START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(intent, 0, 1));
        // Index 1, because index 0 holds the start message; the extras appear in Bundle's own
        // toString form.
        assertEquals("action cn.jpush.android.intent.REPORT Bundle[{k=v}]", core().get(1));

        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent("no.extras"), 0, 3));
        // A null intent and an intent without extras pass nothing on, so only the start and REPORT
        // messages remain.
        assertEquals(2, core().size());
    }

    @Test
    public void bindReturnsTheBinderAndDestroyStopsTheCore() {
        PushService service = controller.create().get();
        IBinder binder = service.onBind(new Intent());
        assertNotNull(binder);
        // Repeated binds must hand back the very same binder object.
        assertSame(binder, service.onBind(new Intent()));
        // Unbinding before destroy lets the service actually be destroyed; the stop message
        // follows the start message at index 1.
        controller.unbind().destroy();
        assertEquals("stopped " + SERVICE, core().get(1));
    }
}
