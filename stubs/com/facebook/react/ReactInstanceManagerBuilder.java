/*
 * Stand-in for React Native's com.facebook.react.ReactInstanceManagerBuilder (later React Native
 * API): collects the settings of a ReactInstanceManager, the members the app's wrapper calls.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManagerBuilder {

    final List<ReactPackage> mPackages = new ArrayList<>();
    Application mApplication;
    String mJSMainModulePath;
    String mBundleAssetName;
    UIImplementationProvider mUIImplementationProvider;
    LifecycleState mInitialLifecycleState;
    boolean mUseDeveloperSupport;
    DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;

    ReactInstanceManagerBuilder() {
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String jsMainModulePath) {
        mJSMainModulePath = jsMainModulePath;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        mBundleAssetName = bundleAssetName;
        return this;
    }

    /**
     * Kept, but the manager never reads it.
     */
    public ReactInstanceManagerBuilder setUIImplementationProvider(UIImplementationProvider provider) {
        mUIImplementationProvider = provider;
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState initialLifecycleState) {
        mInitialLifecycleState = initialLifecycleState;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        mUseDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public ReactInstanceManagerBuilder setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler handler) {
        mDefaultHardwareBackBtnHandler = handler;
        return this;
    }

    public ReactInstanceManager build() {
        // Unlike React Native, only the application is required here: no bundle asset, no main
        // module path and no initial lifecycle state (the manager falls back to BEFORE_CREATE).
        if (mApplication == null) {
            throw new IllegalStateException("Application property has not been set with this builder");
        }
        return new ReactInstanceManager(this);
    }
}
