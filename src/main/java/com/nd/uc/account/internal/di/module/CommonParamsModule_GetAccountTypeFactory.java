/*
 * Adapts the module's getAccountType to Dagger's Factory. get() calls the module afresh each time
 * with no caching, and a null result throws NullPointerException with the message below.
 */
package com.nd.uc.account.internal.di.module;


import dagger.internal.Factory;
import dagger.internal.Preconditions;


/**
 * Provides String from CommonParamsModule.getAccountType.
 */
public final class CommonParamsModule_GetAccountTypeFactory implements Factory<String> {
  private final CommonParamsModule module;

  public CommonParamsModule_GetAccountTypeFactory(CommonParamsModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return Preconditions.checkNotNull(module.getAccountType(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equivalent to the constructor.
   */
  public static Factory<String> create(CommonParamsModule module) {
    return new CommonParamsModule_GetAccountTypeFactory(module);
  }
}
