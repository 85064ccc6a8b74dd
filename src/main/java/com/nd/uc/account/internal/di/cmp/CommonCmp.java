/*
 * Dagger generates this component, which draws on five modules and on NdUcCmp and lives in
 * CommonScope. NdUcDagger.createCmp builds it supplying only CommonParamsModule and ContextModule.
 * The other three modules are left for Dagger to create, so they take no arguments.
 */
package com.nd.uc.account.internal.di.cmp;

import android.content.Context;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.uc.account.internal.HttpSecurityHelper;
import com.nd.uc.account.internal.bean.entity.ConfigurationParams;
import com.nd.uc.account.internal.di.NdUcCmp;
import com.nd.uc.account.internal.di.interfaces.CommonScope;
import com.nd.uc.account.internal.di.module.CommonParamsModule;
import com.nd.uc.account.internal.di.module.ContextModule;
import com.nd.uc.account.internal.di.module.HttpSecurityModule;
import com.nd.uc.account.internal.di.module.SharedPreferencesModule;
import com.nd.uc.account.internal.di.module.TimeModule;

import dagger.Component;

/**
 * The SDK's common values: configuration, context, preferences, current ids, server-fixed time and
 * the request security helper.
 */
@CommonScope
@Component(modules = {CommonParamsModule.class, ContextModule.class, SharedPreferencesModule.class,
        TimeModule.class, HttpSecurityModule.class}, dependencies = NdUcCmp.class)
public interface CommonCmp {
    // Each getter returns what a module or NdUcCmp provides. A new configuration yields a new
    // CommonCmp, so values from the old one stay with the old component.
    String getAppId();

    String getAccountType();

    Context getContext();

    SharedPreferencesUtil getSharedPreferencesUtil();

    long getUserId();

    long getOrgId();

    long getFixedTime();

    HttpSecurityHelper getHttpSecurityHelper();

    ConfigurationParams getConfigurationParams();
}
