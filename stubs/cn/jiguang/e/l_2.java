// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.e;

import android.content.Context;

public class l_2 {

    public static void a(Context context, long delay) {
    }
}
