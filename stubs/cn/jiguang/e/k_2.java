// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.e;

public class k_2 {

    public void a(String tag, String msg) {
    }
}
