// Stand-in for the push core behind PushService: its internal names are served nowhere.
package cn.jiguang.b;

public class a_2 {

    public static int c = 0;
}
