package com.nd.android.cmtirt;

import com.nd.smartcan.frame.js.IJsModule;

/**
 * The interaction JS object the app box offers the web pages (social.interaction), over the host
 * component's user and interaction service address.
 */
public class CmtIrtForJs implements IJsModule {

    /**
     * The name the web pages reach the object by. Renaming it breaks the pages that call it.
     */
    public static final String ENTRY_NAME = "social.interaction";

    private final ICmtIrtConfigInterface mConfig;

    /**
     * The config is kept as given and answered by getConfig.
     */
    public CmtIrtForJs(ICmtIrtConfigInterface config) {
        mConfig = config;
    }

    @Override
    public String getEntryName() {
        return ENTRY_NAME;
    }

    /** The user and the service the object works for. */
    public ICmtIrtConfigInterface getConfig() {
        return mConfig;
    }
}
