/*
 * Dagger module that builds the HttpSecurityHelper once per CommonScope, passing only the
 * useSdpToken flag read from the injected ConfigurationParams.
 */
package com.nd.uc.account.internal.di.module;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.account.internal.HttpSecurityHelper;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;
import com.nd.uc.account.internal.di.interfaces.CommonScope;

import dagger.Provides;

@dagger.Module
public class HttpSecurityModule {

    public HttpSecurityModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    @CommonScope
    HttpSecurityHelper httpSecurityHelper(ConfigurationParams params) {
        // Other ConfigurationParams settings do not reach the helper.
        return new HttpSecurityHelper(params.isUseSdpToken());
    }

}
