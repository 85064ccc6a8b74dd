/*
 * Implements OrgUserCmp like DaggerOrgCmp, but with two repositories: inject gives an OrgUser both
 * the OrgUserApiRepository and the OrgApiRepository from one ApiRepositoryCmp. Both providers are
 * unscoped wrappers that query that component on every get and reject a null result with
 * NullPointerException. The builder accepts only the ApiRepositoryCmp and requires it.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.OrgUser;
import com.nd.uc.account.internal.OrgUser_MembersInjector;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.OrgUserApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerOrgUserCmp implements OrgUserCmp {
  private MembersInjector<OrgUser> orgUserMembersInjector;
  private Provider<OrgUserApiRepository> getOrgUserApiRepositoryProvider;
  private Provider<OrgApiRepository> getOrgApiRepositoryProvider;

  private DaggerOrgUserCmp(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if(Boolean.FALSE) {System.out.println(Hack.class);}
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Captures builder.apiRepositoryCmp when initialize runs, so changing the builder afterwards
    // has no effect on this component.
    this.getOrgUserApiRepositoryProvider = new Factory<OrgUserApiRepository>() {
      private final ApiRepositoryCmp apiRepositoryCmp = builder.apiRepositoryCmp;
      @Override
      public OrgUserApiRepository get() {  
        return Preconditions.checkNotNull(apiRepositoryCmp.getOrgUserApiRepository(), "Cannot return null from a non-@Nullable component method");
      }
      {
      if(Boolean.FALSE) {System.out.println(Hack.class);}
      }
    };
    this.getOrgApiRepositoryProvider = new Factory<OrgApiRepository>() {
      private final ApiRepositoryCmp apiRepositoryCmp = builder.apiRepositoryCmp;
      @Override
      public OrgApiRepository get() {  
        return Preconditions.checkNotNull(apiRepositoryCmp.getOrgApiRepository(), "Cannot return null from a non-@Nullable component method");
      }
      {
      if(Boolean.FALSE) {System.out.println(Hack.class);}
      }
    };
    // The injector receives the providers in this order, user repository first and org repository
    // second, and both must be assigned before this line.
    this.orgUserMembersInjector = OrgUser_MembersInjector.create(getOrgUserApiRepositoryProvider, getOrgApiRepositoryProvider);
  }

  @Override
  public void inject(OrgUser orgUser) {
    orgUserMembersInjector.injectMembers(orgUser);
  }

  public static final class Builder {
    private ApiRepositoryCmp apiRepositoryCmp;
    
    private Builder() {  
      if(Boolean.FALSE) {System.out.println(Hack.class);}
    }
  
    /**
     * Fails with IllegalStateException when no ApiRepositoryCmp has been set.
     */
    public OrgUserCmp build() {  
      if (apiRepositoryCmp == null) {
        throw new IllegalStateException(ApiRepositoryCmp.class.getCanonicalName() + " must be set");
      }
      return new DaggerOrgUserCmp(this);
    }
  
    public Builder apiRepositoryCmp(ApiRepositoryCmp apiRepositoryCmp) {
      // Null is rejected here with NullPointerException.
      this.apiRepositoryCmp = Preconditions.checkNotNull(apiRepositoryCmp);
      return this;
    }
  }
}
