/*
 * Registers a new GalleryVideoViewBinder in the type pool under the LocalGalleryVideo class, so
 * local-file videos get video pages.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;

/**
 * Shows {@link LocalGalleryVideo} pages with {@link GalleryVideoViewBinder}.
 */
public class LocalVideoTypeProvider implements TypeProvider {

    @Override
    public void register(ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> typePool) {
        // The key is that exact class, and a binder already stored under LocalGalleryVideo.class
        // is replaced.
        typePool.put(LocalGalleryVideo.class, new GalleryVideoViewBinder<LocalGalleryVideo>());
    }
}
