package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.content.Context;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.Iterator;

/**
 * Hands out the gallery's image loader: the first {@link GalleryImageLoader} that
 * {@link Provider_GalleryImageLoader} registers, made once for the process.
 */
public final class GalleryImageLoaderManager {

    /**
     * Volatile, so that the double-checked locking in getInstance hands other threads a fully
     * built manager.
     */
    private static volatile GalleryImageLoaderManager sInstance;

    private final GalleryImageLoader mGalleryImageLoader;

    private GalleryImageLoaderManager() {
        Iterator<GalleryImageLoader> loaders = AnnotationServiceLoader.load(GalleryImageLoader.class).iterator();
        // With no loader registered, the manager keeps null for good. The instance is made only
        // once, so the lookup never runs again.
        mGalleryImageLoader = loaders.hasNext() ? loaders.next() : null;
    }

    public static GalleryImageLoaderManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (GalleryImageLoaderManager.class) {
                // The second check, taken under the lock, stops two threads that both saw null
                // from each building a manager.
                if (sInstance == null) {
                    sInstance = new GalleryImageLoaderManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @return the registered loader, or null when none is registered
     */
    public GalleryImageLoader getGalleryImageLoader() {
        return mGalleryImageLoader;
    }
}
