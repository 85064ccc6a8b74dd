/*
 * Exposes the class-level side of an IBridge to JavaScript as native module NdDefaultClassModule:
 * the bridge's injected class properties as a constant, and calls that create or delete named
 * instances. Each entry point reads mEnvParam.bridge when it is called, not at construction. The
 * bridge may therefore be put into EnvParam after this module is built, but it must be there
 * before JavaScript first reads the constants or calls a method.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@ReactModule(name = NdReactClassBridgeModule.MODULE_NAME)
public class NdReactClassBridgeModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "NdDefaultClassModule";

    private EnvParam mEnvParam;

    public NdReactClassBridgeModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mEnvParam = envParam;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        // A null bridge fails this assertion. A JSONException from reading the properties is only
        // printed, and the map is then returned without NdBatchedBridgeConfig instead of failing.
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        try {
            constants.put("NdBatchedBridgeConfig", bridge.getInjectedClassProperties());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return constants;
    }

    @ReactMethod
    public void newInstance(String clsKeyInBatchedBridgeConfig, String instanceName, String delegateType) {
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        bridge.newInstance(clsKeyInBatchedBridgeConfig, instanceName, delegateType);
    }

    @ReactMethod
    public void deleteInstance(String instanceName) {
        IBridge bridge = Assertions.assertNotNull(mEnvParam.bridge, "React package's environment is error, bridge is null");
        bridge.removeInjectObject(instanceName);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

}
