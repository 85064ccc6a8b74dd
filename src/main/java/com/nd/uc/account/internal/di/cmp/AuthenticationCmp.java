package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.AuthenticationManager;

import dagger.Component;

/**
 * Injects the authentication repository and the saved-login database into AuthenticationManager.
 */
@Component(dependencies = ApiRepositoryCmp.class)
public interface AuthenticationCmp {
    /**
     * Sets the manager's injected fields. A null instance throws.
     */
    void inject(AuthenticationManager authenticationManager);
}
