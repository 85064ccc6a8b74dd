/*
 * Hands out the module's ConfigurationParams through Dagger's Factory interface. The module
 * returns the object it was built with, so every get() yields that one instance, and a module
 * built with null params fails here with NullPointerException.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.internal.bean.entity.ConfigurationParams;
import dagger.internal.Factory;
import dagger.internal.Preconditions;


/**
 * Provides ConfigurationParams from CommonParamsModule.params.
 */
public final class CommonParamsModule_ParamsFactory implements Factory<ConfigurationParams> {
  private final CommonParamsModule module;

  public CommonParamsModule_ParamsFactory(CommonParamsModule module) {
    this.module = module;
  }

  @Override
  public ConfigurationParams get() {
    return Preconditions.checkNotNull(module.params(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfigurationParams> create(CommonParamsModule module) {
    return new CommonParamsModule_ParamsFactory(module);
  }
}
