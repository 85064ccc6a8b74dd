/*
 * Implements CommonCmp, which hands out shared values such as app id, account type, Android
 * context, preferences, current user and org ids, a fixed time and HTTP security objects.
 * initialize turns each module method into a Provider, and each getter only calls its provider's
 * get. Values come from CommonParamsModule, ContextModule, SharedPreferencesModule, TimeModule and
 * HttpSecurityModule, plus the authentication and other managers taken from an NdUcCmp instance.
 * Only the preferences util and the HttpSecurityHelper are wrapped in ScopedProvider and so built
 * once per component; every other getter asks its module again on each call.
 */
package com.nd.uc.account.internal.di.cmp;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.uc.account.internal.AuthenticationManager;
import com.nd.uc.account.internal.HttpSecurityHelper;
import com.nd.uc.account.internal.OtherManager;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;
import com.nd.uc.account.internal.di.NdUcCmp;
import com.nd.uc.account.internal.di.module.CommonParamsModule;
import com.nd.uc.account.internal.di.module.CommonParamsModule_GetAccountTypeFactory;
import com.nd.uc.account.internal.di.module.CommonParamsModule_GetAppIdFactory;
import com.nd.uc.account.internal.di.module.CommonParamsModule_GetCurrentOrgIdFactory;
import com.nd.uc.account.internal.di.module.CommonParamsModule_GetCurrentUserIdFactory;
import com.nd.uc.account.internal.di.module.CommonParamsModule_ParamsFactory;
import com.nd.uc.account.internal.di.module.ContextModule;
import com.nd.uc.account.internal.di.module.ContextModule_GetContextFactory;
import com.nd.uc.account.internal.di.module.HttpSecurityModule;
import com.nd.uc.account.internal.di.module.HttpSecurityModule_HttpSecurityHelperFactory;
import com.nd.uc.account.internal.di.module.SharedPreferencesModule;
import com.nd.uc.account.internal.di.module.SharedPreferencesModule_GetSharedPreferencesFactory;
import com.nd.uc.account.internal.di.module.TimeModule;
import com.nd.uc.account.internal.di.module.TimeModule_GetFixedTimeFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

public final class DaggerCommonCmp implements CommonCmp {
  private Provider<String> getAppIdProvider;
  private Provider<String> getAccountTypeProvider;
  private Provider<Context> getContextProvider;
  private Provider<SharedPreferencesUtil> getSharedPreferencesProvider;
  private Provider<AuthenticationManager> getAuthenticationManagerProvider;
  private Provider<Long> getCurrentUserIdProvider;
  private Provider<Long> getCurrentOrgIdProvider;
  private Provider<OtherManager> getOtherManagerProvider;
  private Provider<Long> getFixedTimeProvider;
  private Provider<ConfigurationParams> paramsProvider;
  private Provider<HttpSecurityHelper> httpSecurityHelperProvider;

  private DaggerCommonCmp(Builder builder) {  
    assert builder != null;
    initialize(builder);
    if(Boolean.FALSE) {System.out.println(Hack.class);}
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: a provider has to be assigned before any provider that takes it as an argument,
   * for example getContextProvider before the preferences provider, and the authentication
   * provider before the user and org id providers.
   */
  private void initialize(final Builder builder) {  
    this.getAppIdProvider = CommonParamsModule_GetAppIdFactory.create(builder.commonParamsModule);
    this.getAccountTypeProvider = CommonParamsModule_GetAccountTypeFactory.create(builder.commonParamsModule);
    this.getContextProvider = ContextModule_GetContextFactory.create(builder.contextModule);
    // Built once from the context on the first call and then reused for the life of this
    // component.
    this.getSharedPreferencesProvider = ScopedProvider.create(SharedPreferencesModule_GetSharedPreferencesFactory.create(builder.sharedPreferencesModule, getContextProvider));
    // Looks up the AuthenticationManager from the NdUcCmp on every get, so any scoping is whatever
    // NdUcCmp applies; a null result throws NullPointerException with the given message.
    this.getAuthenticationManagerProvider = new Factory<AuthenticationManager>() {
      private final NdUcCmp ndUcCmp = builder.ndUcCmp;
      @Override
      public AuthenticationManager get() {  
        return Preconditions.checkNotNull(ndUcCmp.getAuthenticationManager(), "Cannot return null from a non-@Nullable component method");
      }
      {
      if(Boolean.FALSE) {System.out.println(Hack.class);}
      }
    };
    // Both id providers are unscoped and take the authentication provider, so each request obtains
    // the AuthenticationManager again and passes it to the module.
    this.getCurrentUserIdProvider = CommonParamsModule_GetCurrentUserIdFactory.create(builder.commonParamsModule, getAuthenticationManagerProvider);
    this.getCurrentOrgIdProvider = CommonParamsModule_GetCurrentOrgIdFactory.create(builder.commonParamsModule, getAuthenticationManagerProvider);
    this.getOtherManagerProvider = new Factory<OtherManager>() {
      private final NdUcCmp ndUcCmp = builder.ndUcCmp;
      @Override
      public OtherManager get() {  
        return Preconditions.checkNotNull(ndUcCmp.getOtherManager(), "Cannot return null from a non-@Nullable component method");
      }
      {
      if(Boolean.FALSE) {System.out.println(Hack.class);}
      }
    };
    // The fixed time is likewise obtained through OtherManager on every getFixedTime call rather
    // than cached.
    this.getFixedTimeProvider = TimeModule_GetFixedTimeFactory.create(builder.timeModule, getOtherManagerProvider);
    this.paramsProvider = CommonParamsModule_ParamsFactory.create(builder.commonParamsModule);
    // The helper is built from the first ConfigurationParams obtained and then reused, while later
    // getConfigurationParams calls still go to the module each time.
    this.httpSecurityHelperProvider = ScopedProvider.create(HttpSecurityModule_HttpSecurityHelperFactory.create(builder.httpSecurityModule, paramsProvider));
  }

  @Override
  public String getAppId() {
    return getAppIdProvider.get();
  }

  @Override
  public String getAccountType() {
    return getAccountTypeProvider.get();
  }

  @Override
  public Context getContext() {
    return getContextProvider.get();
  }

  @Override
  public SharedPreferencesUtil getSharedPreferencesUtil() {
    return getSharedPreferencesProvider.get();
  }

  @Override
  public long getUserId() {
    return getCurrentUserIdProvider.get();
  }

  @Override
  public long getOrgId() {
    return getCurrentOrgIdProvider.get();
  }

  @Override
  public long getFixedTime() {
    return getFixedTimeProvider.get();
  }

  @Override
  public HttpSecurityHelper getHttpSecurityHelper() {
    return httpSecurityHelperProvider.get();
  }

  @Override
  public ConfigurationParams getConfigurationParams() {
    return paramsProvider.get();
  }

  public static final class Builder {
    private ContextModule contextModule;
    private SharedPreferencesModule sharedPreferencesModule;
    private CommonParamsModule commonParamsModule;
    private TimeModule timeModule;
    private HttpSecurityModule httpSecurityModule;
    private NdUcCmp ndUcCmp;
    
    private Builder() {  
      if(Boolean.FALSE) {System.out.println(Hack.class);}
    }
  
    /**
     * Three dependencies are required and throw IllegalStateException when unset:
     * CommonParamsModule, ContextModule and the NdUcCmp instance; the preferences, time and HTTP
     * security modules fall back to new default instances.
     */
    public CommonCmp build() {  
      if (commonParamsModule == null) {
        throw new IllegalStateException(CommonParamsModule.class.getCanonicalName() + " must be set");
      }
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (timeModule == null) {
        this.timeModule = new TimeModule();
      }
      if (httpSecurityModule == null) {
        this.httpSecurityModule = new HttpSecurityModule();
      }
      if (ndUcCmp == null) {
        throw new IllegalStateException(NdUcCmp.class.getCanonicalName() + " must be set");
      }
      return new DaggerCommonCmp(this);
    }
  
    public Builder commonParamsModule(CommonParamsModule commonParamsModule) {
      // Each setter rejects null with NullPointerException, so a module cannot be cleared once it
      // is set; calling a setter again replaces the earlier value.
      this.commonParamsModule = Preconditions.checkNotNull(commonParamsModule);
      return this;
    }
  
    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }
  
    public Builder contextModule(ContextModule contextModule) {
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }
  
    public Builder timeModule(TimeModule timeModule) {
      this.timeModule = Preconditions.checkNotNull(timeModule);
      return this;
    }
  
    public Builder httpSecurityModule(HttpSecurityModule httpSecurityModule) {
      this.httpSecurityModule = Preconditions.checkNotNull(httpSecurityModule);
      return this;
    }
  
    public Builder ndUcCmp(NdUcCmp ndUcCmp) {
      this.ndUcCmp = Preconditions.checkNotNull(ndUcCmp);
      return this;
    }
  }
}
