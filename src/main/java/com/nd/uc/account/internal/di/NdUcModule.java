/*
 * Provides the six managers, each made with a no-argument constructor. Each method returns a new
 * manager every time it is called.
 */
package com.nd.uc.account.internal.di;

import com.nd.uc.account.internal.AccountManager;
import com.nd.uc.account.internal.AuthenticationManager;
import com.nd.uc.account.internal.OrgManager;
import com.nd.uc.account.internal.OtherManager;
import com.nd.uc.account.internal.SessionManager;
import com.nd.uc.account.internal.TagManager;

import javax.inject.Singleton;

import dagger.Provides;

/**
 * The SDK's managers, one each per NdUcCmp.
 */
@dagger.Module
public class NdUcModule {

    @Provides
    @Singleton
    AccountManager getAccountManager() {
        return new AccountManager();
    }

    @Provides
    @Singleton
    AuthenticationManager getAuthenticationManager() {
        return new AuthenticationManager();
    }

    @Provides
    @Singleton
    SessionManager getSessionManager() {
        return new SessionManager();
    }

    @Provides
    @Singleton
    OrgManager getOrgManager() {
        return new OrgManager();
    }

    @Provides
    @Singleton
    TagManager getTagManager() {
        return new TagManager();
    }

    @Provides
    @Singleton
    OtherManager getOtherManager() {
        return new OtherManager();
    }
}
