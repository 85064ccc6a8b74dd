/*
 * Supplies the Context given at construction, unchanged, to whatever in the graph asks for one.
 */
package com.nd.uc.account.internal.di.module;

import android.content.Context;

import dagger.Provides;

/**
 * 应用的 Context
 */
@dagger.Module
public class ContextModule {

    private final Context mContext;

    public ContextModule(Context context) {
        mContext = context;
    }

    @Provides
    Context getContext() {
        return mContext;
    }
}
