package com.nd.sdp.android.common.ui.gallery.pagerloader.typepool;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * The one pool of gallery view binders by data type, shared by every loader of the process.
 */
public enum TypePoolLoader {
    INSTANCE;

    private final ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> mTypePool = new ArrayMap<>();

    public ArrayMap<Class<? extends GalleryData>, GalleryViewBinder<? extends GalleryData,
            ? extends RecyclePagerAdapter.ViewHolder>> getTypePool(Context context) {
        return mTypePool;
    }
}
