/*
 * Feeds the module's Context into Dagger; get() returns whatever the module holds, so a
 * ContextModule built with null makes every request for Context fail with NullPointerException
 * instead of injecting null.
 */
package com.nd.uc.account.internal.di.module;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;


/**
 * Provides Context from ContextModule.getContext.
 */
public final class ContextModule_GetContextFactory implements Factory<Context> {
  private final ContextModule module;

  public ContextModule_GetContextFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(module.getContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextModule module) {
    return new ContextModule_GetContextFactory(module);
  }
}
