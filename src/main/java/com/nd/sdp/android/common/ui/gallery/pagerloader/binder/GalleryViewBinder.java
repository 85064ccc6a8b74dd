package com.nd.sdp.android.common.ui.gallery.pagerloader.binder;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * Makes, binds and recycles the page holders of one gallery data type.
 */
public interface GalleryViewBinder<T extends GalleryData, VH extends RecyclePagerAdapter.ViewHolder> {

    VH onCreateViewHolder(@NonNull ViewGroup container);

    /**
     * Holders are reused, so a bind must replace everything an earlier bind showed.
     */
    void onBindViewHolder(@NonNull VH holder, T data);

    void onRecycleViewHolder(@NonNull VH holder);
}
