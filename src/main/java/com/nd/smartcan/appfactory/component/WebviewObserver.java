package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.support.v7.widget.Toolbar;

/**
 * Registered by a component for a web address: it takes over the title bar of the web pages at
 * that address and follows their life cycle.
 */
public interface WebviewObserver {

    /**
     * Gets the page's toolbar, so the observer can set it up for the page at url.
     */
    void onCreate(Context context, Toolbar toolbar, String url);

    void onResume(Context context, Toolbar toolbar, String url);

    void onPause(Context context, Toolbar toolbar, String url);

    void onDestory(Context context, Toolbar toolbar, String url);

    /** The page went from oldUrl to newUrl. */
    void onUrlChange(Context context, String oldUrl, String newUrl);
}
