package com.nd.uc.account.internal;

import com.nd.uc.account.internal.net.PersonUserApiRepository;

/**
 * Sets the injected fields of PersontUser (same package, so package-private fields are reachable).
 */
public final class PersontUser_MembersInjector {

  private PersontUser_MembersInjector() {
  }

  /**
   * This assigns the package-private field directly and performs no null check.
   */
  public static void injectPersonUserApiRepository(PersontUser instance, PersonUserApiRepository value) {
    instance.mPersonUserApiRepository = value;
  }
}
