package com.nd.social.trade.sdk;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.nd.social.trade.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "15.8.1.dev-develop-SNAPSHOT";
  // Fields from build type: release
  public static final String COMPONENT_NAME = "com.nd.sdp.android.trade-sdk";
  public static final String GIT_VERSION = "921ed03";

  public BuildConfig() {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }
}
