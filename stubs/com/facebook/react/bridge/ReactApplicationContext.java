// Stand-in for the React Native host: its bridge needs native libraries and a JavaScript engine that this JVM lacks.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context);
    }
}
