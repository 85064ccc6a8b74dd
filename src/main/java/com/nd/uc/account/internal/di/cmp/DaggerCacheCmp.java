/*
 * Implements CacheCmp: the builder supplies a CacheModule, defaulting to a new one, and initialize
 * wires the module's three cache factories into a CacheManager members injector. Each factory is
 * wrapped in ScopedProvider, so one component instance creates each cache at most once, and every
 * CacheManager it injects gets the same UserCache, NodeCache and OrgCache. Separate components
 * made by create() hold separate caches.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.CacheManager;
import com.nd.uc.account.internal.CacheManager_MembersInjector;
import com.nd.uc.account.internal.cache.NodeCache;
import com.nd.uc.account.internal.cache.OrgCache;
import com.nd.uc.account.internal.cache.UserCache;
import com.nd.uc.account.internal.di.module.CacheModule;
import com.nd.uc.account.internal.di.module.CacheModule_GetNodeCacheFactory;
import com.nd.uc.account.internal.di.module.CacheModule_GetOrgCacheFactory;
import com.nd.uc.account.internal.di.module.CacheModule_GetUserCacheFactory;

import dagger.MembersInjector;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCacheCmp implements CacheCmp {
  private Provider<UserCache> getUserCacheProvider;
  private Provider<NodeCache> getNodeCacheProvider;
  private Provider<OrgCache> getOrgCacheProvider;
  private MembersInjector<CacheManager> cacheManagerMembersInjector;

  private DaggerCacheCmp(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if(Boolean.FALSE) {System.out.println(Hack.class);}
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build() with a default CacheModule.
   */
  public static CacheCmp create() {
    return builder().build();
  }

  /**
   * The providers are assigned before the injector because the injector takes them as arguments;
   * reordering these lines would pass it nulls.
   */
  private void initialize(final Builder builder) {  
    this.getUserCacheProvider = ScopedProvider.create(CacheModule_GetUserCacheFactory.create(builder.cacheModule));
    this.getNodeCacheProvider = ScopedProvider.create(CacheModule_GetNodeCacheFactory.create(builder.cacheModule));
    this.getOrgCacheProvider = ScopedProvider.create(CacheModule_GetOrgCacheFactory.create(builder.cacheModule));
    this.cacheManagerMembersInjector = CacheManager_MembersInjector.create(getUserCacheProvider, getNodeCacheProvider, getOrgCacheProvider);
  }

  @Override
  public void inject(CacheManager cacheManager) {
    cacheManagerMembersInjector.injectMembers(cacheManager);
  }

  public static final class Builder {
    private CacheModule cacheModule;
    
    private Builder() {  
      if(Boolean.FALSE) {System.out.println(Hack.class);}
    }
  
    public CacheCmp build() {  
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      return new DaggerCacheCmp(this);
    }
  
    public Builder cacheModule(CacheModule cacheModule) {
      // A null module is rejected here with NullPointerException rather than being replaced by the
      // default in build.
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }
  }
}
