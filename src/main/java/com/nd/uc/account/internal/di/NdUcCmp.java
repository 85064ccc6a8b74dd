/*
 * Declares the @Singleton Dagger component, configured by NdUcModule, that exposes six manager
 * getters; DaggerCommonCmp reads the authentication and other managers through an instance of it.
 */
package com.nd.uc.account.internal.di;

import com.nd.uc.account.internal.AccountManager;
import com.nd.uc.account.internal.AuthenticationManager;
import com.nd.uc.account.internal.OrgManager;
import com.nd.uc.account.internal.OtherManager;
import com.nd.uc.account.internal.SessionManager;
import com.nd.uc.account.internal.TagManager;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = NdUcModule.class)
public interface NdUcCmp {
    AccountManager getAccountManager();

    AuthenticationManager getAuthenticationManager();

    SessionManager getSessionManager();

    OrgManager getOrgManager();

    TagManager getTagManager();

    OtherManager getOtherManager();

}
