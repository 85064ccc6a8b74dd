package com.nd.android.react.wrapper.core.ndbridge;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONException;

/**
 * The bridge between React scripts and the native modules and classes injected for them.
 */
public interface IBridge {

    /** The injected modules and their callable methods, as JSON, for the scripts to build proxies. */
    String getInjectedProperties() throws JSONException;

    /** The injected classes and their callable methods, as JSON. */
    String getInjectedClassProperties() throws JSONException;

    void invokeMethod(ReactApplicationContext context, String clsName, String methodName, String param,
                      Callback exceptionCallback, Callback callback);

    void invokeWithPromise(ReactApplicationContext context, int promiseId, String clsName, String methodName,
                           String param);

    void newInstance(String clsKeyInBatchedBridgeConfig, String instanceName, String delegateType);

    void removeInjectObject(String instanceName);
}
