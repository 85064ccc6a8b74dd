package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.support.annotation.Nullable;
import android.view.View;

import com.alexvasilkov.gestures.transition.tracker.FromTracker;

/**
 * Finds the caller's view of a gallery position (the position is the id), for the transitions
 * into and out of the gallery; the pager is known once the gallery has started.
 */
public abstract class GalleryTracker implements FromTracker<Integer> {

    @Nullable
    private GalleryPager mGalleryPager;

    public void setGalleryPager(@Nullable GalleryPager galleryPager) {
        mGalleryPager = galleryPager;
    }

    @Nullable
    public abstract View getViewAt(@Nullable GalleryPager galleryPager, int position);

    @Override
    public int getPositionById(Integer id) {
        // The id is the position; a null id throws when it is unboxed.
        return id;
    }

    @Override
    public View getViewById(Integer id) {
        // Until setGalleryPager is called the pager passed is null, so getViewAt must handle null.
        return getViewAt(mGalleryPager, id);
    }
}
