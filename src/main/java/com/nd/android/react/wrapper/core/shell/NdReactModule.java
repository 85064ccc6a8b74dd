/*
 * Exposes the general method-call side of an IBridge to JavaScript as native module
 * NdDefaultModule. JavaScript reads the bridge's injected properties as the NdBatchedBridgeConfig
 * constant. It then calls invokeMethod with callbacks, or invokeWithPromise with a numeric promise
 * id, and each call is forwarded with the React context to the bridge held in the shared EnvParam.
 * The bridge is looked up on every call, so it must be bound before the first one.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@ReactModule(name = "NdDefaultModule")
public class NdReactModule extends ReactContextBaseJavaModule {

    private ReactApplicationContext mReactContext;
    private EnvParam mEnvParam;

    public NdReactModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mReactContext = reactContext;
        mEnvParam = envParam;
    }

    @Override
    public String getName() {
        return "NdDefaultModule";
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // A missing bridge fails the assertion and is not caught here. Only a JSONException is
        // printed, and the map is then returned without the config entry.
        try {
            IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
            constants.put("NdBatchedBridgeConfig", bridge.getInjectedProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return constants;
    }

    @ReactMethod
    public void invokeMethod(String clsName, String methodName, String param, Callback exceptionCallback, Callback callback) {
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        bridge.invokeMethod(mReactContext, clsName, methodName, param, exceptionCallback, callback);
    }

    @ReactMethod
    public void invokeWithPromise(int promiseId, String clsName, String methodName, String param) {
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        bridge.invokeWithPromise(mReactContext, promiseId, clsName, methodName, param);
    }
}
