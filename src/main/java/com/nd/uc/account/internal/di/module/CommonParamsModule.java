/*
 * Turns one ConfigurationParams into provided values. The app id, account type and the params
 * object are read from it on each request. The current user id and org id are worked out from the
 * AuthenticationManager handed in at call time, so they follow logins and logouts.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.uc.account.interfaces.ICurrentUser;
import com.nd.uc.account.internal.AuthenticationManager;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;

import dagger.Provides;

/**
 * SDK 配置中的公共参数（应用 id、账号类型、配置本身）与当前用户的 id、组织 id
 */
@dagger.Module
public class CommonParamsModule {

    /**
     * Must be non-null, since getAppId and getAccountType dereference it on every call.
     */
    private final ConfigurationParams mParams;

    public CommonParamsModule(ConfigurationParams params) {
        mParams = params;
    }

    @Provides
    String getAppId() {
        return mParams.getAppId();
    }

    @Provides
    String getAccountType() {
        return mParams.getAccountType();
    }

    @Provides
    ConfigurationParams params() {
        return mParams;
    }

    /**
     * 当前用户的 id，未登录时为 0
     */
    @Provides
    Long getCurrentUserId(AuthenticationManager authenticationManager) {
        ICurrentUser user = authenticationManager.getCurrentUser();
        return user == null ? 0L : user.getCurrentUserId();
    }

    /**
     * 当前组织用户所在组织的 id，没有组织用户或取不到时为 0
     */
    @Provides
    Long getCurrentOrgId(AuthenticationManager authenticationManager) {
        ICurrentUser user = authenticationManager.getOrgUser();
        try {
            // Any exception while reading the user info or its org id yields 0, not only a missing
            // org user.
            return user == null ? 0L : user.getCurrentUserInfo().getOrgId();
        } catch (Exception e) {
            return 0L;
        }
    }
}
