// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.api;

import android.content.Context;

public class JCoreInterface {

    private static Context context;

    public static boolean init(Context context, boolean checkComponent) {
        JCoreInterface.context = context.getApplicationContext();
        return true;
    }
}
