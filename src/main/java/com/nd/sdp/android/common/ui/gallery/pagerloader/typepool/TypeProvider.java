package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * A page type of the gallery: puts the view binder of its data type into the shared type pool.
 * The implementations are listed by {@link Provider_TypeProvider} and made by the service loader.
 */
public interface TypeProvider {

    /**
     * Called once per process, the first time the pool is asked for. A put for a class already in
     * the pool replaces its binder.
     */
    void register(ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> typePool);
}
