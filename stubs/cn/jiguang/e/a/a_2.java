// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.e.a;

import cn.jiguang.android.b_2;

public class a_2 extends b_2 {
}
