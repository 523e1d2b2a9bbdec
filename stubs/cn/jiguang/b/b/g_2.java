// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.b.b;

import java.util.concurrent.atomic.AtomicInteger;

public class g_2 {

    public static final AtomicInteger a = new AtomicInteger();
}
