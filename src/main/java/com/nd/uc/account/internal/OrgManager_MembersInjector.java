/*
 * Assigns OrgManager's repository field from a Provider. injectMembers rejects a null instance and
 * then writes a value from the provider's get() into the package-private field on each call. The
 * static injectMOrgApiRepository does the same without the null check.
 */
package com.nd.uc.account.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.net.OrgApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrgManager_MembersInjector implements MembersInjector<OrgManager> {
  private final Provider<OrgApiRepository> mOrgApiRepositoryProvider;

  public OrgManager_MembersInjector(Provider<OrgApiRepository> mOrgApiRepositoryProvider) {  
    // assert checks only when assertions are enabled at run time; otherwise a null provider is
    // stored and fails at the first get().
    assert mOrgApiRepositoryProvider != null;
    this.mOrgApiRepositoryProvider = mOrgApiRepositoryProvider;
if(Boolean.FALSE){System.out.println(Hack.class);}}

  public static MembersInjector<OrgManager> create(Provider<OrgApiRepository> mOrgApiRepositoryProvider) {  
  return new OrgManager_MembersInjector(mOrgApiRepositoryProvider);
  }

  @Override
  public void injectMembers(OrgManager instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOrgApiRepository = mOrgApiRepositoryProvider.get();
  }

  public static void injectMOrgApiRepository(OrgManager instance, Provider<OrgApiRepository> mOrgApiRepositoryProvider) {  
    instance.mOrgApiRepository = mOrgApiRepositoryProvider.get();
  }
}
