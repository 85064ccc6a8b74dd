/*
 * Builds HttpSecurityHelper through HttpSecurityModule. It pulls ConfigurationParams from its
 * provider at each get() rather than at construction, so the params binding is resolved only when
 * a helper is requested. It caches nothing, so keeping one helper per scope happens outside this
 * class.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.HttpSecurityHelper;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HttpSecurityModule_HttpSecurityHelperFactory implements Factory<HttpSecurityHelper> {
  private final HttpSecurityModule module;
  private final Provider<ConfigurationParams> paramsProvider;

  public HttpSecurityModule_HttpSecurityHelperFactory(HttpSecurityModule module, Provider<ConfigurationParams> paramsProvider) {  
    // These null checks run only with assertions enabled; otherwise a null module or provider
    // fails later inside get().
    assert module != null;
    this.module = module;
    assert paramsProvider != null;
    this.paramsProvider = paramsProvider;
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public HttpSecurityHelper get() {  
    return Preconditions.checkNotNull(
        module.httpSecurityHelper(paramsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpSecurityHelper> create(HttpSecurityModule module, Provider<ConfigurationParams> paramsProvider) {  
    return new HttpSecurityModule_HttpSecurityHelperFactory(module, paramsProvider);
  }
}
