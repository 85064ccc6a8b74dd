/*
 * Stand-in for React Native's com.facebook.react.bridge.Arguments (the served 0.20.1 one makes maps
 * in native code, libreactnativejni, which cannot load on the JVM): makes the maps native modules
 * hand to the JS side, kept in Java (HostWritableMap). Member: createMap, the one the app calls.
 */
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new HostWritableMap();
    }
}
