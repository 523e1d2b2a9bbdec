// Stand-in for the React Native host: its bridge needs native libraries and a JavaScript engine that this JVM lacks.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A class here; React Native's WritableMap is an interface.
 */
public class WritableMap {

    private final Map<String, Object> entries = new LinkedHashMap<String, Object>();

    public void putString(String key, String value) {
        entries.put(key, value);
    }

    public void putInt(String key, int value) {
        entries.put(key, value);
    }

    @Override
    public String toString() {
        return entries.toString();
    }
}
