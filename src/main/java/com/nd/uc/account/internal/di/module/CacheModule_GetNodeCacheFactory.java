/*
 * Supplies NodeCache to the Dagger graph by delegating to CacheModule.getNodeCache(). Nothing is
 * cached here: every get() asks the module again and so yields a new NodeCache.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.cache.NodeCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CacheModule_GetNodeCacheFactory implements Factory<NodeCache> {
  private final CacheModule module;

  public CacheModule_GetNodeCacheFactory(CacheModule module) {  
    assert module != null;
    this.module = module;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public NodeCache get() {  
    // A null from the module makes checkNotNull throw NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.getNodeCache(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NodeCache> create(CacheModule module) {  
    return new CacheModule_GetNodeCacheFactory(module);
  }
}
