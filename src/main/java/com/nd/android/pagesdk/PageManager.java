package com.nd.android.pagesdk;

import android.content.Context;

/**
 * The "my page" service of the app box (the component's mypage_url): where the user's own pages
 * are read.
 */
public final class PageManager {

    private static final PageManager INSTANCE = new PageManager();

    /**
     * Volatile, so a set-up on one thread is seen by readers on any other.
     */
    private volatile String mPageUrl = "";

    private PageManager() {
    }

    public static PageManager getInstance() {
        return INSTANCE;
    }

    public void iniConfig(Context context, String pageUrl) {
        // A null address is kept as "", so getPageUrl never returns null.
        mPageUrl = pageUrl == null ? "" : pageUrl;
    }

    /** The service address; "" until the component is set up. */
    public String getPageUrl() {
        return mPageUrl;
    }
}
