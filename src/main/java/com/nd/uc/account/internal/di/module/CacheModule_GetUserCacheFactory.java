/*
 * Supplies UserCache by calling CacheModule.getUserCache() on each get(), returning a new instance
 * every time; create() is a static shorthand for the constructor.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.cache.UserCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheModule_GetUserCacheFactory implements Factory<UserCache> {
  private final CacheModule module;

  public CacheModule_GetUserCacheFactory(CacheModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public UserCache get() {  
    // Null is rejected: checkNotNull throws NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.getUserCache(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserCache> create(CacheModule module) {  
    return new CacheModule_GetUserCacheFactory(module);
  }
}
