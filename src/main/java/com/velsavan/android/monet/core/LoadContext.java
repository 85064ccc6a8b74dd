package com.velsavan.android.monet.core;

import android.content.Context;

/**
 * Where a load request lives: the context its drawables are read from.
 */
public class LoadContext {

    /**
     * Holds the context as given, without taking its application context.
     */
    private final Context mContext;

    public LoadContext(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}
