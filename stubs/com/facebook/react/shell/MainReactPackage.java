/*
 * Stand-in for React Native's com.facebook.react.shell.MainReactPackage in the later API the app's
 * wrapper is written for (a lazy package of module specs): the stock modules that run on this host,
 * here the image module (FrescoModule), the one the wrapper configures.
 */
package com.facebook.react.shell;

import com.facebook.react.LazyReactPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.fresco.FrescoModule;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

public class MainReactPackage extends LazyReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {
        // Only FrescoModule here; React Native's package lists its many stock modules.
        List<ModuleSpec> modules = new ArrayList<>();
        modules.add(ModuleSpec.nativeModuleSpec(FrescoModule.class, new Provider<NativeModule>() {
            @Override
            public NativeModule get() {
                return new FrescoModule(context);
            }
        }));
        return modules;
    }
}
