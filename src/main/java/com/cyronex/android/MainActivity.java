/*
 * Hosts one MajorView, built from the layout, which does the screen's work: the activity hands it
 * the back key and has it unregister its receiver when destroyed.
 */
package com.cyronex.android;

import android.app.Activity;
import android.os.Bundle;

import com.cyronex.android.view.MajorView;

public class MainActivity extends Activity {

    private MajorView majorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        majorView = (MajorView) findViewById(R.id.major_view);
        // A null URL leaves MajorView on its default page, which MainActivityTest expects to be
        // the shop's start URL.
        majorView.initModle(this, null);
    }

    @Override
    public void onBackPressed() {

        // Super is never called, so the activity finishes only when MajorView decides to.
        majorView.backIsPress();
    }

    @Override
    protected void onDestroy() {

        majorView.unRegisterReceiver();
        super.onDestroy();
    }
}
