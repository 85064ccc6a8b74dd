/*
 * Stand-in for React Native's com.facebook.react.modules.fresco.FrescoModule in the later API the
 * app's wrapper is written for (the served 0.20.1 one needs Fresco, which is not on the classpath):
 * the native module that holds the image pipeline settings, and the default settings builder.
 */
package com.facebook.react.modules.fresco;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class FrescoModule extends ReactContextBaseJavaModule {

    private final boolean mClearOnDestroy;
    private final ImagePipelineConfig mConfig;

    public FrescoModule(ReactApplicationContext reactContext) {
        this(reactContext, true, null);
    }

    public FrescoModule(ReactApplicationContext reactContext, boolean clearOnDestroy, ImagePipelineConfig config) {
        super(reactContext);
        mClearOnDestroy = clearOnDestroy;
        mConfig = config != null ? config : getDefaultConfigBuilder(reactContext).build();
    }

    public static ImagePipelineConfig.Builder getDefaultConfigBuilder(ReactContext context) {
        return ImagePipelineConfig.newBuilder(context.getApplicationContext());
    }

    public ImagePipelineConfig getConfig() {
        return mConfig;
    }

    public boolean isClearOnDestroy() {
        return mClearOnDestroy;
    }

    @Override
    public String getName() {
        return "FrescoModule";
    }
}
