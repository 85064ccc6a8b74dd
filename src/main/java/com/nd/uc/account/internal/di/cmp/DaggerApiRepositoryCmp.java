/*
 * Builds and caches the seven network repositories that the SDK components draw on. Each field
 * pairs an anonymous Factory, which calls a repository's no-argument constructor, with a
 * ScopedProvider. Every getter just asks its provider, so the first call constructs the repository
 * and later calls return that same object. The cache lives in the component instance, so two
 * components obtained from create() hold two separate sets of repositories.
 * DaggerAuthenticationCmp, DaggerOtherCmp and DaggerPersonUserCmp take one of these as a
 * dependency and pull their repository from it at inject time, which is how they share instances.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.net.AccountApiRepository;
import com.nd.uc.account.internal.net.AuthenticationApiRepository;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.OrgUserApiRepository;
import com.nd.uc.account.internal.net.OtherApiRepository;
import com.nd.uc.account.internal.net.PersonUserApiRepository;
import com.nd.uc.account.internal.net.SessionApiRepository;

import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Each repository is built on first use and then reused (singleton scope).
 */
public final class DaggerApiRepositoryCmp implements ApiRepositoryCmp {
  /**
   * ScopedProvider keeps the first value its factory returns and does not call the factory again
   * for this component, so each repository constructor runs at most once per component.
   */
  private final Provider<AccountApiRepository> accountApiRepositoryProvider = ScopedProvider.create(
      new Factory<AccountApiRepository>() {
        @Override
        public AccountApiRepository get() {
          return new AccountApiRepository();
        }
      });
  private final Provider<AuthenticationApiRepository> authenticationApiRepositoryProvider = ScopedProvider.create(
      new Factory<AuthenticationApiRepository>() {
        @Override
        public AuthenticationApiRepository get() {
          return new AuthenticationApiRepository();
        }
      });
  private final Provider<SessionApiRepository> sessionApiRepositoryProvider = ScopedProvider.create(
      new Factory<SessionApiRepository>() {
        @Override
        public SessionApiRepository get() {
          return new SessionApiRepository();
        }
      });
  private final Provider<OrgApiRepository> orgApiRepositoryProvider = ScopedProvider.create(
      new Factory<OrgApiRepository>() {
        @Override
        public OrgApiRepository get() {
          return new OrgApiRepository();
        }
      });
  private final Provider<OrgUserApiRepository> orgUserApiRepositoryProvider = ScopedProvider.create(
      new Factory<OrgUserApiRepository>() {
        @Override
        public OrgUserApiRepository get() {
          return new OrgUserApiRepository();
        }
      });
  private final Provider<PersonUserApiRepository> personUserApiRepositoryProvider = ScopedProvider.create(
      new Factory<PersonUserApiRepository>() {
        @Override
        public PersonUserApiRepository get() {
          return new PersonUserApiRepository();
        }
      });
  private final Provider<OtherApiRepository> otherApiRepositoryProvider = ScopedProvider.create(
      new Factory<OtherApiRepository>() {
        @Override
        public OtherApiRepository get() {
          return new OtherApiRepository();
        }
      });

  /**
   * No builder or modules are needed because every repository comes from a no-argument
   * constructor; each call yields a new component with an empty cache.
   */
  public static ApiRepositoryCmp create() {
    return new DaggerApiRepositoryCmp();
  }

  @Override
  public AccountApiRepository getAccountApiRepository() {
    // Returns the cached repository, constructing it on the first call.
    return accountApiRepositoryProvider.get();
  }

  @Override
  public AuthenticationApiRepository getAuthenticationApiRepository() {
    return authenticationApiRepositoryProvider.get();
  }

  @Override
  public SessionApiRepository getSessionApiRepository() {
    return sessionApiRepositoryProvider.get();
  }

  @Override
  public OrgApiRepository getOrgApiRepository() {
    return orgApiRepositoryProvider.get();
  }

  @Override
  public OrgUserApiRepository getOrgUserApiRepository() {
    return orgUserApiRepositoryProvider.get();
  }

  @Override
  public PersonUserApiRepository getPersonUserApiRepository() {
    return personUserApiRepositoryProvider.get();
  }

  @Override
  public OtherApiRepository getOtherApiRepository() {
    return otherApiRepositoryProvider.get();
  }
}
