/*
 * Injects an OtherManager's repository, taken from an ApiRepositoryCmp that must be handed to the
 * Builder before build(). The repository comes through that dependency's getter, so managers
 * injected from components sharing one ApiRepositoryCmp get the same instance.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.OtherManager;
import com.nd.uc.account.internal.OtherManager_MembersInjector;
import com.nd.uc.account.internal.net.OtherApiRepository;

import dagger.internal.Preconditions;

/**
 * Injects OtherManager's mOtherApiRepository from the shared ApiRepositoryCmp.
 */
public final class DaggerOtherCmp {
  private final ApiRepositoryCmp apiRepositoryCmp;

  private DaggerOtherCmp(Builder builder) {
    this.apiRepositoryCmp = builder.apiRepositoryCmp;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(OtherManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The getter's result is null-checked before the injector is called, so a null aborts with
    // NullPointerException and the field is never written.
    OtherManager_MembersInjector.injectOtherApiRepository(instance, Preconditions.checkNotNull(apiRepositoryCmp.getOtherApiRepository(),
        "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private ApiRepositoryCmp apiRepositoryCmp;

    private Builder() {
    }

    public DaggerOtherCmp build() {
      if (apiRepositoryCmp == null) {
        throw new IllegalStateException(ApiRepositoryCmp.class.getCanonicalName() + " must be set");
      }
      return new DaggerOtherCmp(this);
    }

    public Builder apiRepositoryCmp(ApiRepositoryCmp apiRepositoryCmp) {
      // Null is rejected at once, which lets build() treat a null field as meaning the setter was
      // never called.
      this.apiRepositoryCmp = Preconditions.checkNotNull(apiRepositoryCmp);
      return this;
    }
  }
}
