/*
 * Implements OrgCmp: the builder requires an ApiRepositoryCmp, and inject fills an OrgManager's
 * fields with the OrgApiRepository that component provides. No provider here is scoped, so every
 * injection asks ApiRepositoryCmp again, and any sharing of the repository depends only on that
 * component.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.OrgManager;
import com.nd.uc.account.internal.OrgManager_MembersInjector;
import com.nd.uc.account.internal.net.OrgApiRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerOrgCmp implements OrgCmp {
  private MembersInjector<OrgManager> orgManagerMembersInjector;
  private Provider<OrgApiRepository> getOrgApiRepositoryProvider;

  private DaggerOrgCmp(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if(Boolean.FALSE) {System.out.println(Hack.class);}
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // Holds the ApiRepositoryCmp taken from the builder when initialize runs; a null repository
    // from it throws NullPointerException.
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
    // Created after the repository provider, which it receives as an argument; the order of the
    // field declarations above does not matter.
    this.orgManagerMembersInjector = OrgManager_MembersInjector.create(getOrgApiRepositoryProvider);
  }

  @Override
  public void inject(OrgManager orgManager) {
    orgManagerMembersInjector.injectMembers(orgManager);
  }

  public static final class Builder {
    private ApiRepositoryCmp apiRepositoryCmp;
    
    private Builder() {  
      if(Boolean.FALSE) {System.out.println(Hack.class);}
    }
  
    public OrgCmp build() {  
      // This dependency has no default, so build fails with IllegalStateException until
      // apiRepositoryCmp has been called.
      if (apiRepositoryCmp == null) {
        throw new IllegalStateException(ApiRepositoryCmp.class.getCanonicalName() + " must be set");
      }
      return new DaggerOrgCmp(this);
    }
  
    public Builder apiRepositoryCmp(ApiRepositoryCmp apiRepositoryCmp) {
      this.apiRepositoryCmp = Preconditions.checkNotNull(apiRepositoryCmp);
      return this;
    }
  }
}
