/*
 * Dagger module supplying the user, node and org caches, each built by its no-argument
 * constructor; @Singleton marks them for one shared instance per component.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.cache.NodeCache;
import com.nd.uc.account.internal.cache.OrgCache;
import com.nd.uc.account.internal.cache.UserCache;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * cache依赖module
 */
@dagger.Module
public class CacheModule {

    public CacheModule() {
        // Boolean.FALSE unboxes to false, so this never runs; it only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @Singleton
    UserCache getUserCache() {
        return new UserCache();
    }

    @Provides
    @Singleton
    NodeCache getNodeCache() {
        return new NodeCache();
    }

    @Provides
    @Singleton
    OrgCache getOrgCache() {
        return new OrgCache();
    }

}
