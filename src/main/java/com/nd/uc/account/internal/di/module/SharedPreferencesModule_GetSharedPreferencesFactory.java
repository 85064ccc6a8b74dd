/*
 * Connects SharedPreferencesModule to Dagger: each get() pulls a Context from its provider and
 * passes it to the module, which builds a new SharedPreferencesUtil over the SDK's store. Neither
 * step caches, so every request constructs another wrapper. Only a null result is checked here,
 * not a null Context from the provider.
 */
package com.nd.uc.account.internal.di.module;

import android.content.Context;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides SharedPreferencesUtil from SharedPreferencesModule.getSharedPreferences.
 */
public final class SharedPreferencesModule_GetSharedPreferencesFactory implements Factory<SharedPreferencesUtil> {
  private final SharedPreferencesModule module;
  private final Provider<Context> contextProvider;

  public SharedPreferencesModule_GetSharedPreferencesFactory(SharedPreferencesModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesUtil get() {
    return Preconditions.checkNotNull(module.getSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferencesUtil> create(SharedPreferencesModule module, Provider<Context> contextProvider) {
    return new SharedPreferencesModule_GetSharedPreferencesFactory(module, contextProvider);
  }
}
