/*
 * Wraps CommonParamsModule.getCurrentOrgId: each get() first asks the AuthenticationManager
 * provider for a manager, then lets the module derive the org id from it. Nothing is cached, so
 * the value reflects whichever org user the manager holds at that moment. The module's own catch
 * turns a missing user or a failed lookup into 0 rather than an exception.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.internal.AuthenticationManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides Long from CommonParamsModule.getCurrentOrgId.
 */
public final class CommonParamsModule_GetCurrentOrgIdFactory implements Factory<Long> {
  private final CommonParamsModule module;
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public CommonParamsModule_GetCurrentOrgIdFactory(CommonParamsModule module, Provider<AuthenticationManager> authenticationManagerProvider) {
    this.module = module;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(module.getCurrentOrgId(authenticationManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Long> create(CommonParamsModule module, Provider<AuthenticationManager> authenticationManagerProvider) {
    return new CommonParamsModule_GetCurrentOrgIdFactory(module, authenticationManagerProvider);
  }
}
