/*
 * Declares a @Singleton Dagger component, configured by CacheModule, whose one method fills the
 * injectable fields of a CacheManager.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.CacheManager;
import com.nd.uc.account.internal.di.module.CacheModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = CacheModule.class)
public interface CacheCmp {
    void inject(CacheManager cacheManager);
}
