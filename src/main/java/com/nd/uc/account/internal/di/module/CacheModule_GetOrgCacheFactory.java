/*
 * Supplies OrgCache by calling CacheModule.getOrgCache() on each get(). This class holds only the
 * module, so every call returns a newly built OrgCache.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.cache.OrgCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheModule_GetOrgCacheFactory implements Factory<OrgCache> {
  private final CacheModule module;

  public CacheModule_GetOrgCacheFactory(CacheModule module) {  
    // The assert runs only with assertions enabled; otherwise a null module surfaces as an
    // exception in get().
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public OrgCache get() {  
    return Preconditions.checkNotNull(
        module.getOrgCache(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OrgCache> create(CacheModule module) {  
    return new CacheModule_GetOrgCacheFactory(module);
  }
}
