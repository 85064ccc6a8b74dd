package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

/**
 * The one pool of gallery view binders by data type, shared by every loader of the process. It
 * starts with the binders of the page types that {@link Provider_TypeProvider} lists.
 */
public enum TypePoolLoader {
    INSTANCE;

    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> mTypePool = new ArrayMap<>();
    /**
     * Guarded by the lock on mTypePool. It is set before the providers run, so they run once, and
     * a provider that throws is not run again.
     */
    private boolean mProvidersRegistered;

    public ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> getTypePool(Context context) {
        synchronized (mTypePool) {
            if (!mProvidersRegistered) {
                mProvidersRegistered = true;
                // Providers run in the order the service loader gives. A later put for the same
                // class replaces the earlier binder.
                for (TypeProvider typeProvider : AnnotationServiceLoader.load(TypeProvider.class)) {
                    typeProvider.register(mTypePool);
                }
            }
        }
        // The same map goes to every caller, so a binder put in by one loader is seen by all.
        return mTypePool;
    }
}
