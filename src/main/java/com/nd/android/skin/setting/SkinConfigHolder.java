package com.nd.android.skin.setting;

import java.util.Locale;

/**
 * The skin settings of the running app: the locale its resources are read in (null: the
 * system's).
 */
public enum SkinConfigHolder {

    INSTANCE;

    /**
     * Volatile so a locale set on one thread is seen on others.
     */
    private volatile Locale mLocale;

    public Locale getLocale() {
        return mLocale;
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }
}
