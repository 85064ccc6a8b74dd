package com.nd.android.sdp.common.photoviewpager.iml;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Makes sure the Universal Image Loader, which the photo viewers display with, is initialised:
 * pages that show images call {@link #init()} first. A loader that the app already initialised is
 * left as it is.
 */
public enum ImageLoaderIniter {
    /**
     * One instance app-wide. init() is synchronized on it.
     */
    INSTANCE;

    /**
     * Initialises the image loader with the app context, memory and disk caching, unless it is
     * initialised already.
     */
    public synchronized void init() {
        // An already-initialised loader keeps its own configuration.
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            return;
        }
        // Callers must set the app context first (Utils.initLoader does).
        Context context = AppContextUtils.getContext();
        if (context == null) {
            throw new IllegalStateException("the application context is not set yet");
        }
        // The defaults for every display that brings no options of its own.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // The application context, so the loader holds no activity.
        imageLoader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build());
    }
}
