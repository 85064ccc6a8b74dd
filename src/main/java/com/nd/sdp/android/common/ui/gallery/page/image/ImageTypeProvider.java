/*
 * Registers a new GalleryImageViewBinder in the type pool under the GalleryImage class, so pages
 * for that data type are built by it.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.typepool.TypeProvider;

/**
 * Shows {@link GalleryImage} pages with {@link GalleryImageViewBinder}.
 */
public class ImageTypeProvider implements TypeProvider {

    @Override
    public void register(ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> typePool) {
        // put replaces any binder already stored under GalleryImage.class, so the last provider
        // registering this key wins.
        typePool.put(GalleryImage.class, new GalleryImageViewBinder<GalleryImage>());
    }
}
