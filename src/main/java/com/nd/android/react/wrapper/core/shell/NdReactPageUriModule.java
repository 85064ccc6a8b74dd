/*
 * Publishes the page parameter map held in the shared EnvParam as the JavaScript constants of
 * module PageUri, so each key in the map becomes a constant.
 */
package com.nd.android.react.wrapper.core.shell;

import android.support.annotation.Nullable;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

import java.util.Map;

@ReactModule(name = NdReactPageUriModule.MODULE_NAME)
public class NdReactPageUriModule extends ReactContextBaseJavaModule {

    public static final String MODULE_NAME = "PageUri";

    private EnvParam mEnvParam;

    public NdReactPageUriModule(ReactApplicationContext reactContext, EnvParam envParam) {
        super(reactContext);
        mEnvParam = envParam;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // A null map fails this assertion, so the parameters must be bound before JavaScript reads
        // the constants. The map itself is returned, not a copy.
        Map<String, Object> param = Assertions.assertNotNull(mEnvParam.param, "React package's environment is error, param is null");
        return mEnvParam.param;
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }
}
