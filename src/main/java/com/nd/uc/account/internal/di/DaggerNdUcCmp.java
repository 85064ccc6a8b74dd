/*
 * Implements NdUcCmp by hand in the shape Dagger generates: each manager has a caching provider
 * whose factory calls the matching NdUcModule method. A getter forwards to its provider, so the
 * path runs from getter to ScopedProvider to factory to module. The module method runs once per
 * manager for this component's life. The six providers are the only state, and an instance made by
 * create shares none of it with an earlier one.
 */
package com.nd.uc.account.internal.di;

import com.nd.uc.account.internal.AccountManager;
import com.nd.uc.account.internal.AuthenticationManager;
import com.nd.uc.account.internal.OrgManager;
import com.nd.uc.account.internal.OtherManager;
import com.nd.uc.account.internal.SessionManager;
import com.nd.uc.account.internal.TagManager;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Each manager is built from NdUcModule on first use and then reused (singleton scope). Managers
 * look each other up through NdUcDagger, so they are built lazily, not here.
 */
public final class DaggerNdUcCmp implements NdUcCmp {
  private final Provider<AccountManager> accountManagerProvider;
  private final Provider<AuthenticationManager> authenticationManagerProvider;
  private final Provider<SessionManager> sessionManagerProvider;
  private final Provider<OrgManager> orgManagerProvider;
  private final Provider<TagManager> tagManagerProvider;
  private final Provider<OtherManager> otherManagerProvider;

  private DaggerNdUcCmp(final NdUcModule module) {
    // ScopedProvider runs the wrapped factory on the first get and returns that same object on
    // later calls. NdUcModule's @Singleton has no effect on this hand-written wiring, so this
    // caching is what keeps one manager per component.
    accountManagerProvider = ScopedProvider.create(new Factory<AccountManager>() {
      @Override
      public AccountManager get() {
        return module.getAccountManager();
      }
    });
    authenticationManagerProvider = ScopedProvider.create(new Factory<AuthenticationManager>() {
      @Override
      public AuthenticationManager get() {
        return module.getAuthenticationManager();
      }
    });
    sessionManagerProvider = ScopedProvider.create(new Factory<SessionManager>() {
      @Override
      public SessionManager get() {
        return module.getSessionManager();
      }
    });
    orgManagerProvider = ScopedProvider.create(new Factory<OrgManager>() {
      @Override
      public OrgManager get() {
        return module.getOrgManager();
      }
    });
    tagManagerProvider = ScopedProvider.create(new Factory<TagManager>() {
      @Override
      public TagManager get() {
        return module.getTagManager();
      }
    });
    otherManagerProvider = ScopedProvider.create(new Factory<OtherManager>() {
      @Override
      public OtherManager get() {
        return module.getOtherManager();
      }
    });
  }

  /**
   * Each call makes a new module and new providers, so managers from an earlier component are not
   * reused. NdUcDagger.createCmp calls this once per configuration.
   */
  public static NdUcCmp create() {
    return new DaggerNdUcCmp(new NdUcModule());
  }

  @Override
  public AccountManager getAccountManager() {
    return accountManagerProvider.get();
  }

  @Override
  public AuthenticationManager getAuthenticationManager() {
    return authenticationManagerProvider.get();
  }

  @Override
  public SessionManager getSessionManager() {
    return sessionManagerProvider.get();
  }

  @Override
  public OrgManager getOrgManager() {
    return orgManagerProvider.get();
  }

  @Override
  public TagManager getTagManager() {
    return tagManagerProvider.get();
  }

  @Override
  public OtherManager getOtherManager() {
    return otherManagerProvider.get();
  }
}
