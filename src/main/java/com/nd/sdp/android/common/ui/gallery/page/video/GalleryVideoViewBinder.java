/*
 * Adapts GalleryVideoPageHolder to the pager's untyped GalleryViewBinder interface. It inflates
 * the video page layout into a new holder, then casts the generic holder and data to their typed
 * forms and forwards binding and recycling to the holder. ext pairs a fresh binder with an
 * extension view binder inside ExtWrapViewBinder.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtWrapViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.imapp.fix.Hack;

public class GalleryVideoViewBinder<T extends GalleryVideo> implements GalleryViewBinder {

    @Override
    public void onBindViewHolder(final @NonNull RecyclePagerAdapter.ViewHolder holder, final GalleryData data) {
        // The holder must come from this binder's own onCreateViewHolder. Because T is erased, the
        // data cast checks only for GalleryVideo, and anything else throws ClassCastException.
        onBindViewHolder((GalleryVideoPageHolder<T>)holder, (T)data);
    }

    @Override
    public RecyclePagerAdapter.ViewHolder onCreateViewHolder(final @NonNull ViewGroup container) {
        return onCreateViewHolder_2(container);
    }

    @Override
    public void onRecycleViewHolder(final @NonNull RecyclePagerAdapter.ViewHolder holder) {
        onRecycleViewHolder((GalleryVideoPageHolder<T>)holder);
    }

    public GalleryVideoViewBinder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GalleryVideoPageHolder<T> onCreateViewHolder_2(@NonNull ViewGroup container) {
        // Passing the container with attachToRoot false gives the root view its layout params
        // while leaving it to the adapter to add.
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.common_ui_gallery_page_video,container,false);
        GalleryVideoPageHolder<T> pageHolder = new GalleryVideoPageHolder<T>(rootView,container);
        return pageHolder;
    }

    public void onBindViewHolder(@NonNull GalleryVideoPageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    public void onRecycleViewHolder(@NonNull GalleryVideoPageHolder<T> holder) {
        holder.recycle();
    }

    public static <T extends GalleryVideo, V extends ExtViewHolder> ExtWrapViewBinder<T, V,GalleryVideoPageHolder<T>,GalleryVideoViewBinder<T>> ext(IExtViewBinder<T, V> extViewBinder) {
        // Each call creates its own GalleryVideoViewBinder, so wrapped binders share no state.
        return new ExtWrapViewBinder<>(new GalleryVideoViewBinder<T>(), extViewBinder);
    }
}
