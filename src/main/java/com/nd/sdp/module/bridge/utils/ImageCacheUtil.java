/*
 * Loads images into views through the shared Universal Image Loader singleton. The loader is set
 * up lazily with its default configuration on first use. Every call shares one options object that
 * caches in memory and on disk.
 */
package com.nd.sdp.module.bridge.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images of any address Universal Image Loader takes (http, file://, assets://, drawable://)
 * with memory and disc caching.
 */
public final class ImageCacheUtil {

    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private ImageCacheUtil() {
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            // The application context is passed so the singleton does not hold on to the view's
            // activity.
            loader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        loader.displayImage(url, imageView, OPTIONS);
    }
}
