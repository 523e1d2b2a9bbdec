// Stand-in for the React Native host: its bridge needs native libraries and a JavaScript engine that this JVM lacks.
package com.facebook.react.bridge;

public class Arguments {

    /**
     * Returns a plain WritableMap in this stub, unlike React Native, where createMap builds a map
     * backed by native code.
     */
    public static WritableMap createMap() {
        return new WritableMap();
    }
}
