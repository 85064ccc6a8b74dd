/*
 * Injects a PersontUser's repository, taken from the ApiRepositoryCmp given to the Builder;
 * build() refuses to run until that dependency is set. Users injected from components that share
 * one ApiRepositoryCmp get the same repository instance.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.PersontUser;
import com.nd.uc.account.internal.PersontUser_MembersInjector;
import com.nd.uc.account.internal.net.PersonUserApiRepository;

import dagger.internal.Preconditions;

/**
 * Injects PersontUser's mPersonUserApiRepository from the shared ApiRepositoryCmp.
 */
public final class DaggerPersonUserCmp {
  private final ApiRepositoryCmp apiRepositoryCmp;

  private DaggerPersonUserCmp(Builder builder) {
    this.apiRepositoryCmp = builder.apiRepositoryCmp;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void inject(PersontUser instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository is fetched and checked before the injector call, so a null result throws and
    // leaves the field as it was.
    PersontUser_MembersInjector.injectPersonUserApiRepository(instance, Preconditions.checkNotNull(apiRepositoryCmp.getPersonUserApiRepository(),
        "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private ApiRepositoryCmp apiRepositoryCmp;

    private Builder() {
    }

    public DaggerPersonUserCmp build() {
      // A null field here can only mean the setter was never called, because the setter itself
      // rejects null.
      if (apiRepositoryCmp == null) {
        throw new IllegalStateException(ApiRepositoryCmp.class.getCanonicalName() + " must be set");
      }
      return new DaggerPersonUserCmp(this);
    }

    public Builder apiRepositoryCmp(ApiRepositoryCmp apiRepositoryCmp) {
      this.apiRepositoryCmp = Preconditions.checkNotNull(apiRepositoryCmp);
      return this;
    }
  }
}
