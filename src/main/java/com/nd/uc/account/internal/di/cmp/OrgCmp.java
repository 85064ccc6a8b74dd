/*
 * Declares the OrgManagerScope component that depends on ApiRepositoryCmp and injects an
 * OrgManager's fields.
 */
package com.nd.uc.account.internal.di.cmp;

import com.nd.uc.account.internal.OrgManager;
import com.nd.uc.account.internal.di.interfaces.OrgManagerScope;

import dagger.Component;

@Component(dependencies = ApiRepositoryCmp.class)
@OrgManagerScope
public interface OrgCmp {
    void inject(OrgManager orgManager);
}
