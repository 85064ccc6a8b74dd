package com.nd.android.im.remind.sdk.basicService.config;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Settings of the remind SDK: the application context its texts are read from.
 */
public final class BusinessConfig {

    private static final BusinessConfig INSTANCE = new BusinessConfig();

    private BusinessConfig() {
    }

    public static BusinessConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Read from AppFactory on every call rather than kept; it is the application context, not an
     * activity's.
     */
    public Context getContext() {
        return AppFactory.instance().getIApfApplication().getApplicationContext();
    }
}
