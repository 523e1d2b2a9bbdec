// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.android;

import android.os.Binder;

public class b_2 extends Binder {
}
