package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.OrgUser;

import dagger.Component;

/**
 * Injects the org-user and org repositories into OrgUser.
 */
@Component(dependencies = ApiRepositoryCmp.class)
public interface OrgUserCmp {
    /**
     * Dagger generates the implementation, and its builder needs an ApiRepositoryCmp exposing the
     * repositories OrgUser takes.
     */
    void inject(OrgUser orgUser);
}
