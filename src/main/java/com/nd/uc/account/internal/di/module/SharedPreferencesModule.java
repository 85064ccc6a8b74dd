/*
 * Builds preference access for the SDK from the injected Context.
 */
package com.nd.uc.account.internal.di.module;

import android.content.Context;

import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import dagger.Provides;

/**
 * SDK 自己的本地设置
 */
@dagger.Module
public class SharedPreferencesModule {

    static final String PREFERENCES_NAME = "nd_uc_sdk";

    @Provides
    SharedPreferencesUtil getSharedPreferences(Context context) {
        // A new wrapper is made on each request, but every one opens the same store named by
        // PREFERENCES_NAME.
        return new SharedPreferencesUtil(context, PREFERENCES_NAME);
    }
}
