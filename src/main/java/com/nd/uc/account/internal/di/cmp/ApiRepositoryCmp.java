/*
 * Dagger generates the implementation of this @Singleton component, which exposes the seven
 * repositories. NdUcDagger.createCmp builds a new one with DaggerApiRepositoryCmp.create each
 * time, so nothing it holds carries over to a new configuration. create is available only because
 * the component takes no modules.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.net.AccountApiRepository;
import com.nd.uc.account.internal.net.AuthenticationApiRepository;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.OrgUserApiRepository;
import com.nd.uc.account.internal.net.OtherApiRepository;
import com.nd.uc.account.internal.net.PersonUserApiRepository;
import com.nd.uc.account.internal.net.SessionApiRepository;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The REST repositories of the UC service, one each, shared by the managers' components.
 */
@Singleton
@Component
public interface ApiRepositoryCmp {
    AccountApiRepository getAccountApiRepository();

    AuthenticationApiRepository getAuthenticationApiRepository();

    SessionApiRepository getSessionApiRepository();

    OrgApiRepository getOrgApiRepository();

    OrgUserApiRepository getOrgUserApiRepository();

    PersonUserApiRepository getPersonUserApiRepository();

    OtherApiRepository getOtherApiRepository();
}
