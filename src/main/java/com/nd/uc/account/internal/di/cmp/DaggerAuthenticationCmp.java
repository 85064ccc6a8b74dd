/*
 * Fills an AuthenticationManager's two dependencies: the authentication repository, taken from an
 * ApiRepositoryCmp supplied through the Builder, and a login-account DAO. The Builder must be
 * given that component before build(), after which inject() may be called on any number of
 * managers.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.AuthenticationManager;
import com.nd.uc.account.internal.AuthenticationManager_MembersInjector;
import com.nd.uc.account.internal.net.AuthenticationApiRepository;
import com.nd.uc.account.internal.database.handler.LoginAccountDbDao;
import dagger.internal.Preconditions;

/**
 * Injects AuthenticationManager's mAuthenticationApiRepository from the shared ApiRepositoryCmp, and
 * a saved-login database of its own.
 */
public final class DaggerAuthenticationCmp implements AuthenticationCmp {
  private final ApiRepositoryCmp apiRepositoryCmp;

  private DaggerAuthenticationCmp(Builder builder) {
    this.apiRepositoryCmp = builder.apiRepositoryCmp;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(AuthenticationManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The repository is fetched and null-checked before either field is written, so a null from
    // the dependency throws and leaves the manager untouched; each inject call then constructs a
    // fresh LoginAccountDbDao rather than reusing one.
    AuthenticationManager_MembersInjector.injectAuthenticationApiRepository(instance, Preconditions.checkNotNull(apiRepositoryCmp.getAuthenticationApiRepository(),
        "Cannot return null from a non-@Nullable component method"));
    AuthenticationManager_MembersInjector.injectLoginAccountDao(instance, new LoginAccountDbDao());
  }

  public static final class Builder {
    private ApiRepositoryCmp apiRepositoryCmp;

    private Builder() {
    }

    public AuthenticationCmp build() {
      // A null field here can only mean the setter was never called, because the setter itself
      // rejects null.
      if (apiRepositoryCmp == null) {
        throw new IllegalStateException(ApiRepositoryCmp.class.getCanonicalName() + " must be set");
      }
      return new DaggerAuthenticationCmp(this);
    }

    public Builder apiRepositoryCmp(ApiRepositoryCmp apiRepositoryCmp) {
      this.apiRepositoryCmp = Preconditions.checkNotNull(apiRepositoryCmp);
      return this;
    }
  }
}
