/*
 * Fills the three cache fields of a CacheManager from providers supplied at construction.
 * injectMembers rejects a null instance, then takes a value from each provider in the order user,
 * node, org and stores it. Each static inject method sets a single field from a given provider,
 * and create only forwards to the constructor.
 */
package com.nd.uc.account.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.cache.NodeCache;
import com.nd.uc.account.internal.cache.OrgCache;
import com.nd.uc.account.internal.cache.UserCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CacheManager_MembersInjector implements MembersInjector<CacheManager> {
  private final Provider<UserCache> mUserCacheProvider;
  private final Provider<NodeCache> mNodeCacheProvider;
  private final Provider<OrgCache> mOrgCacheProvider;

  public CacheManager_MembersInjector(Provider<UserCache> mUserCacheProvider, Provider<NodeCache> mNodeCacheProvider, Provider<OrgCache> mOrgCacheProvider) {  
    // These null checks run only when the JVM has assertions enabled; otherwise a null provider is
    // accepted here and fails later, at injection time.
    assert mUserCacheProvider != null;
    this.mUserCacheProvider = mUserCacheProvider;
    assert mNodeCacheProvider != null;
    this.mNodeCacheProvider = mNodeCacheProvider;
    assert mOrgCacheProvider != null;
    this.mOrgCacheProvider = mOrgCacheProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  public static MembersInjector<CacheManager> create(Provider<UserCache> mUserCacheProvider, Provider<NodeCache> mNodeCacheProvider, Provider<OrgCache> mOrgCacheProvider) {  
      return new CacheManager_MembersInjector(mUserCacheProvider, mNodeCacheProvider, mOrgCacheProvider);
  }

  @Override
  public void injectMembers(CacheManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is called once per injection, so whether two CacheManagers share a cache
    // depends on what the provider returns.
    instance.mUserCache = mUserCacheProvider.get();
    instance.mNodeCache = mNodeCacheProvider.get();
    instance.mOrgCache = mOrgCacheProvider.get();
  }
  
  /**
   * Unlike injectMembers, the single-field helpers do not check instance for null.
   */
  public static void injectMUserCache(CacheManager instance, Provider<UserCache> mUserCacheProvider) {
    instance.mUserCache = mUserCacheProvider.get();
  }
  
  public static void injectMNodeCache(CacheManager instance, Provider<NodeCache> mNodeCacheProvider) {
    instance.mNodeCache = mNodeCacheProvider.get();
  }
  
  public static void injectMOrgCache(CacheManager instance, Provider<OrgCache> mOrgCacheProvider) {
    instance.mOrgCache = mOrgCacheProvider.get();
  }
}
