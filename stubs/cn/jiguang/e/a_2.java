// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.e;

import android.content.Context;

public class a_2 {

    public static void l(Context context) {
    }
}
