package com.nd.uc.account.internal;

import com.nd.uc.account.internal.net.OtherApiRepository;

/**
 * Sets the injected fields of OtherManager (same package, so package-private fields are reachable).
 */
public final class OtherManager_MembersInjector {

  private OtherManager_MembersInjector() {
  }

  /**
   * This assigns the package-private field directly and performs no null check.
   */
  public static void injectOtherApiRepository(OtherManager instance, OtherApiRepository value) {
    instance.mOtherApiRepository = value;
  }
}
