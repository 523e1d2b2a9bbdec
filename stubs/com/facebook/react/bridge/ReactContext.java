// Stand-in for the React Native host: its bridge needs native libraries and a JavaScript engine that this JVM lacks.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

public class ReactContext extends ContextWrapper {

    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * In this stub onHostResume only records the activity; React Native's own context also
     * notifies its lifecycle event listeners.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    // There is no JavaScript here: a call to a JavaScript module is logged.
    @SuppressWarnings("unchecked")
    public <T> T getJSModule(final Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        Log.i("ReactNativeJS", jsInterface.getSimpleName() + "." + method.getName()
                                + " " + Arrays.toString(args));
                        return null;
                    }
                });
    }
}
