/*
 * Supplies React Native's stock native-module list with its Fresco image module swapped for one
 * whose default image pipeline uses ImageCacheKeyFactory as its cache-key factory.
 * getNativeModules asks the superclass for the list, finds the first spec whose type is
 * FrescoModule and puts the spec built by getFrescoModule at the same index, so the order and size
 * of the list stay unchanged.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.fresco.FrescoModule;
import com.facebook.react.shell.MainReactPackage;

import java.util.List;

import javax.inject.Provider;

public class NdMainReactPackage extends MainReactPackage {

    @Override
    public List<ModuleSpec> getNativeModules(final ReactApplicationContext context) {

        List<ModuleSpec> allModule = super.getNativeModules(context);
        ModuleSpec wantRemove = null;
        // Index of the matching spec: it is incremented only for entries that don't match, so
        // after the break it points at the match; a match in third place leaves i at 2.
        int i = 0;
        if (allModule != null) {
            for (ModuleSpec moduleSpec : allModule) {
                //发现FrescoModule,做替换处理
                if (moduleSpec != null && FrescoModule.class.equals(moduleSpec.getType())) {
                    wantRemove = moduleSpec;
                    break;
                }
                i++;
            }
        } else {
            return allModule;
        }

        // If no FrescoModule spec is present, the list is returned as the superclass built it.
        if (wantRemove != null) {
            allModule.set(i, getFrescoModule(context));
        }

        return allModule;
    }

    private ModuleSpec getFrescoModule(final ReactApplicationContext context) {
        //only default imagePipeline use our ImageCacheKeyFactory
        final ImagePipelineConfig config = FrescoModule.getDefaultConfigBuilder(context)
                .setCacheKeyFactory(new ImageCacheKeyFactory()).build();

        // The provider creates the module only when the framework asks for it, and every module it
        // creates shares the config built above.
        return ModuleSpec.nativeModuleSpec(
                FrescoModule.class,
                new Provider<NativeModule>() {
                    @Override
                    public NativeModule get() {
                        return new FrescoModule(context, true, config);
                    }
                });
    }
}
