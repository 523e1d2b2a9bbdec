// Stand-in for the push core behind PushService: its internal names are served nowhere.
// The core's action handler: here it logs what it is handed.
package cn.jiguang.b.d;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.c.d_2;

public class m_2 {

    private static final m_2 instance = new m_2();

    public static m_2 a() {
        return instance;
    }

    public void a(Context context, String action, Bundle extras) {
        d_2.e("JCore", "action " + action + " " + extras);
    }
}
