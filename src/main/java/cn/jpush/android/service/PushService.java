/*
 * Runs as an Android Service that first initializes JCoreInterface and, only if that succeeds,
 * builds a binder and hands the service to several helper singletons. Every start command repeats
 * the same init check and passes intents that carry both an action and extras to m_2.a().a for
 * handling. All log text comes from the static strs table, which is filled once at class load
 * before any lifecycle method can run. Every start returns START_STICKY.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.b.b.e_2;
import cn.jiguang.b.b.g_2;
import cn.jiguang.b.d.m_2;
import cn.jiguang.c.d_2;
import cn.jiguang.e.k_2;
import cn.jiguang.e.l_2;

public class PushService extends Service {
    /**
     * Stays null until init succeeds in onCreate, and onBind returns it unchanged, so a bind after
     * a failed init gets null.
     */
    private cn.jiguang.android.b_2 binder = null;
    /**
     * Holds the id of the thread that ran onCreate, and is set only when init succeeds.
     */
    private long threadId;
    /**
     * Fourteen log texts, used at indexes 0 to 13; strs[0] is the first argument of every logging
     * call in this class.
     */
    static private final String[] strs;
    static {
        // i moves forward after each store, so the fourteen assignments fill indexes 0 to 13 in
        // order.
        int i = 0;
        String[] encryptedStrings = new String[14];
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        encryptedStrings[i++] = "";
        // each entry is XOR-decoded with a repeating five-char key
        for (int k = 0; k < encryptedStrings.length; k++) {
            char[] chars = encryptedStrings[k].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                // The mask depends on the character's position modulo 5; for example, the char at
                // index 7 gets 7 % 5 = 2, which gives mask 56.
                switch (j % 5) {
                    case 0:
                        mask = 87;
                        break;
                    case 1:
                        mask = 10;
                        break;
                    case 2:
                        mask = 56;
                        break;
                    case 3:
                        mask = 64;
                        break;
                    default:
                        mask = 75;
                        break;
                }
                chars[j] = (char) (mask ^ chars[j]);
            }
            // Interning makes each decoded entry the pooled canonical String instance.
            encryptedStrings[k] = new String(chars).intern();
        }
        // The field is assigned only after the loop finishes, so strs never exposes entries that
        // have not been transformed.
        strs = encryptedStrings;
    }


    @Override
    public IBinder onBind(Intent intent) {
        d_2.c(strs[0], strs[7]);
        cn.jiguang.b.b.b_2.a(this);

        return binder;
    }

    @Override
    public void onCreate() {
        d_2.e(strs[0], strs[3]);
        d_2.a(strs[0], (strs[4] + Thread.currentThread().getId()));


        k_2 reporter = new k_2();

        //JCore init
        boolean initialized = JCoreInterface.init(this, false);
        // On failure, onCreate only logs: super.onCreate is not called and binder stays null.
        if (!initialized) {
            d_2.h(strs[0], strs[5]);
        } else {
            cn.jiguang.b.b.b_2.a(this);

            threadId = Thread.currentThread().getId();

            binder = new cn.jiguang.e.a.a_2();

            cn.jiguang.e.a_2.l(getApplicationContext());

            e_2.a().a((Context) this);
            e_2.a().a(this);

            // Only an OutOfMemoryError from l_2.a is caught and logged, so creation still reaches
            // super.onCreate; other throwables still propagate.
            try {
                l_2.a(getApplicationContext(), 0L);
            } catch (OutOfMemoryError e) {
                d_2.g(strs[0], strs[2]);
            }

            reporter.a(strs[0], strs[6]);
            super.onCreate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d_2.c(strs[0], strs[1] + android.os.Process.myPid());

        e_2.a().c();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = null;
        Bundle extras = null;
        
        // intent can be null when the system restarts a sticky service, and string concatenation
        // then prints it as "null".
        d_2.d(strs[0], strs[12] + intent + strs[13] + cn.jiguang.b.a_2.c + strs[10] + g_2.a.get());

        cn.jiguang.b.b.b_2.a(this);

        boolean initialized = JCoreInterface.init(this, false);

        if (!initialized) {
            d_2.h(strs[0], strs[9]);
        } else {
            if (intent != null) {
                action = intent.getAction();
                extras = intent.getExtras();
            }

            if (extras != null) {
                d_2.a(strs[0], strs[11] + extras.toString());
            }

            // An intent with an action but no extras, or extras but no action, is dropped here.
            if (action != null && extras != null) {
            	// m_2的回调方法 
                m_2.a().a(this, action, extras);
            }
        }

        // START_STICKY is returned on both the success and failure paths, so the system may
        // recreate the service and call this again with a null intent.
        return Service.START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        d_2.i(strs[0], strs[8]);
        return super.onUnbind(intent);
    }

}
