// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.b.b;

import android.content.Context;

public class b_2 {

    public static void a(Context context) {
    }
}
