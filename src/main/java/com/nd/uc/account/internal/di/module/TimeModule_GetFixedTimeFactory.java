/*
 * Lets Dagger ask TimeModule.getFixedTime for a Long: each get() first obtains an OtherManager
 * from its provider and passes it in. The result is recomputed on every request, and a null from
 * the module raises NullPointerException.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.internal.OtherManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides Long from TimeModule.getFixedTime.
 */
public final class TimeModule_GetFixedTimeFactory implements Factory<Long> {
  private final TimeModule module;
  private final Provider<OtherManager> otherManagerProvider;

  public TimeModule_GetFixedTimeFactory(TimeModule module, Provider<OtherManager> otherManagerProvider) {
    this.module = module;
    this.otherManagerProvider = otherManagerProvider;
  }

  @Override
  public Long get() {
    return Preconditions.checkNotNull(module.getFixedTime(otherManagerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<Long> create(TimeModule module, Provider<OtherManager> otherManagerProvider) {
    return new TimeModule_GetFixedTimeFactory(module, otherManagerProvider);
  }
}
