// Stand-in for the React Native host: its bridge needs native libraries and a JavaScript engine that this JVM lacks.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public abstract String getName();

    public final ReactApplicationContext getReactApplicationContext() {
        return reactContext;
    }

    public boolean canOverrideExistingModule() {
        return false;
    }

    public void initialize() {
    }

    public void onCatalystInstanceDestroy() {
    }
}
