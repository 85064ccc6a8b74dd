/*
 * Registers only the view managers made by the host's creators, with no native or JS modules, so
 * it adds views to an instance without adding any modules.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A package of just the host's view managers, registered with a page's instance.
 */
public class NdReactViewManagerPackage implements ReactPackage {

    private final List<ReactViewManagerCreator> mViewManagerCreators;

    public NdReactViewManagerPackage(List<ReactViewManagerCreator> viewManagerCreators) {
        // A null list becomes an empty one, and such a package contributes nothing.
        mViewManagerCreators = viewManagerCreators == null
                ? Collections.<ReactViewManagerCreator>emptyList() : viewManagerCreators;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Returns a new empty mutable list on each call, with no native modules.
        return new ArrayList<>();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // Each call asks every creator for a new manager for the given context, in the creators'
        // order.
        for (ReactViewManagerCreator creator : mViewManagerCreators) {
            managers.add(creator.create(reactContext));
        }
        return managers;
    }
}
