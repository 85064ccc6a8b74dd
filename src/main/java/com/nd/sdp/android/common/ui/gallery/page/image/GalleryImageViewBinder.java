/*
 * Builds each plain image page in code as a FrameLayout holding one full-size
 * GalleryVideoImageView. Binding and recycling go straight to the page holder. ext wraps a new
 * binder of this kind together with an extension binder, so pages carry both.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoImageView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtWrapViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.binder.GalleryViewBinder;

/**
 * Makes the pages of plain gallery images.
 *
 * @param <T> the image type
 */
public class GalleryImageViewBinder<T extends GalleryImage> implements GalleryViewBinder<T, GalleryImagePageHolder<T>> {

    @Override
    public GalleryImagePageHolder<T> onCreateViewHolder(@NonNull ViewGroup container) {
        FrameLayout page = new FrameLayout(container.getContext());
        GalleryVideoImageView imageView = new GalleryVideoImageView(container.getContext());
        // MATCH_PARENT both ways makes the image fill the frame, while the frame stays free to
        // take extra views laid over it.
        page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new GalleryImagePageHolder<>(page, imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryImagePageHolder<T> holder, T data) {
        holder.bindData(data);
    }

    @Override
    public void onRecycleViewHolder(@NonNull GalleryImagePageHolder<T> holder) {
        holder.recycle();
    }

    /** A binder of this type whose pages also carry the extension's views. */
    public static <T extends GalleryImage, V extends ExtViewHolder> ExtWrapViewBinder<T, V, GalleryImagePageHolder<T>, GalleryImageViewBinder<T>> ext(IExtViewBinder<T, V> extViewBinder) {
        // Each call wraps a fresh GalleryImageViewBinder, and the ExtWrapViewBinder pairs it with
        // the given extension binder.
        return new ExtWrapViewBinder<>(new GalleryImageViewBinder<T>(), extViewBinder);
    }
}
