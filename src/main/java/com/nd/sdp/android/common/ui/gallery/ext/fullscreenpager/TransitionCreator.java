package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import com.alexvasilkov.gestures.transition.GestureTransitions;

/**
 * Makes the transitions from the caller's views into a gallery pager.
 */
public interface TransitionCreator {

    GestureTransitions<Integer> getTransitions(GalleryPager galleryPager);
}
