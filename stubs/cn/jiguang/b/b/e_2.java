// Stand-in for the push core behind PushService: its internal names are served nowhere.
// The core's runner: started with the service, stopped when it is destroyed.
package cn.jiguang.b.b;

import android.app.Service;
import android.content.Context;

import cn.jiguang.c.d_2;

public class e_2 {

    private static final e_2 instance = new e_2();
    private Context context;
    private Service service;

    public static e_2 a() {
        return instance;
    }

    public void a(Context context) {
        this.context = context;
    }

    public void a(Service service) {
        this.service = service;
        d_2.e("JCore", "started with " + service.getClass().getName());
    }

    public void c() {
        d_2.e("JCore", "stopped " + (service == null ? null : service.getClass().getName()));
        context = null;
        service = null;
    }
}
