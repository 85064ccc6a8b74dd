/*
 * Assigns OrgUser's two repository fields from Providers. injectMembers rejects a null instance
 * and then sets mOrgUserApiRepository before mOrgApiRepository. It calls get() on each provider
 * once per injection. The two static inject methods each set one field without the null check, so
 * a null instance there fails with NullPointerException at the assignment.
 */
package com.nd.uc.account.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.OrgUserApiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrgUser_MembersInjector implements MembersInjector<OrgUser> {
  private final Provider<OrgUserApiRepository> mOrgUserApiRepositoryProvider;

  private final Provider<OrgApiRepository> mOrgApiRepositoryProvider;

  public OrgUser_MembersInjector(Provider<OrgUserApiRepository> mOrgUserApiRepositoryProvider, Provider<OrgApiRepository> mOrgApiRepositoryProvider) {  
    // These asserts run only when assertions are enabled; otherwise a null provider is kept and
    // fails at its first get().
    assert mOrgUserApiRepositoryProvider != null;
    this.mOrgUserApiRepositoryProvider = mOrgUserApiRepositoryProvider;
    assert mOrgApiRepositoryProvider != null;
    this.mOrgApiRepositoryProvider = mOrgApiRepositoryProvider;
if(Boolean.FALSE){System.out.println(Hack.class);}}

  public static MembersInjector<OrgUser> create(Provider<OrgUserApiRepository> mOrgUserApiRepositoryProvider, Provider<OrgApiRepository> mOrgApiRepositoryProvider) {  
  return new OrgUser_MembersInjector(mOrgUserApiRepositoryProvider, mOrgApiRepositoryProvider);
  }

  @Override
  public void injectMembers(OrgUser instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mOrgUserApiRepository = mOrgUserApiRepositoryProvider.get();
    instance.mOrgApiRepository = mOrgApiRepositoryProvider.get();
  }

  public static void injectMOrgUserApiRepository(OrgUser instance, Provider<OrgUserApiRepository> mOrgUserApiRepositoryProvider) {  
    instance.mOrgUserApiRepository = mOrgUserApiRepositoryProvider.get();
  }

  public static void injectMOrgApiRepository(OrgUser instance, Provider<OrgApiRepository> mOrgApiRepositoryProvider) {  
    instance.mOrgApiRepository = mOrgApiRepositoryProvider.get();
  }
}
