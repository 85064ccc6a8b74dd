/*
 * Intent extra keys for the router; RouterActivity writes and restores extras under these same
 * strings.
 */
package com.nd.edu.router.sdk.config;

public interface BundleKey {
    String BUNDLE_KEY_TARGET_CMP = "targetCmp";
    String BUNDLE_KEY_BIZ_TYPE = "bizType";
    String BUNDLE_KEY_PROJECT_ID = "projectId";
    String BUNDLE_KEY_SECRET_KEY = "secretKey";
    String BUNDLE_KEY_HAS_UPDATE = "hasUpdate";
    String BUNDLE_KEY_IS_SUPPORT_WEIBO = "isSupportWeibo";
}
