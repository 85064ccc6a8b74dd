/*
 * Supplies the React native modules, the event-feedback JS module and the host's view managers for
 * one React instance. The four bridge modules are all handed the same EnvParam object. bindEnv,
 * called when a page takes the instance, changes what they see by updating that object's fields,
 * without recreating the modules.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.smartcan.appfactory.script.react.module.NdReactOrientationModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The wrapper's own React package: the bridge modules (calls, classes, events, page parameters),
 * which share one environment bound per page, the orientation module, and the host's view managers.
 */
public class NdReactPackage implements ReactPackage {

    /**
     * Never replaced. bindEnv writes its fields in place, which keeps the modules already handed
     * this object pointing at the current page's bridge and parameters.
     */
    private final EnvParam mEnvParam = new EnvParam();
    private final List<ReactViewManagerCreator> mViewManagerCreators;

    public NdReactPackage(List<ReactViewManagerCreator> viewManagerCreators) {
        // A null list becomes an empty one, so createViewManagers needs no null check.
        mViewManagerCreators = viewManagerCreators == null
                ? Collections.<ReactViewManagerCreator>emptyList() : viewManagerCreators;
    }

    /** Binds the page's bridge and parameters for the modules of this package. */
    public void bindEnv(IBridge bridge, Map<String, Object> param) {
        mEnvParam.bridge = bridge;
        mEnvParam.param = param;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<NativeModule>(Arrays.asList(
                new NdReactModule(reactContext, mEnvParam),
                new NdReactClassBridgeModule(reactContext, mEnvParam),
                new NdReactEventModule(reactContext, mEnvParam),
                new NdReactPageUriModule(reactContext, mEnvParam),
                new NdReactOrientationModule(reactContext)));
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        // EventFeedback is the JS module that DefJsBridge.invokeWithPromise uses to send resolve
        // and reject answers back to the scripts.
        return Collections.<Class<? extends JavaScriptModule>>singletonList(NdReactEventModule.EventFeedback.class);
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        for (ReactViewManagerCreator creator : mViewManagerCreators) {
            // Each call asks every creator for a new manager bound to the given context.
            managers.add(creator.create(reactContext));
        }
        return managers;
    }
}
