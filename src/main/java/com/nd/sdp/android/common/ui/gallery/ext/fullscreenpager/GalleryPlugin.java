package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

/**
 * Adds to a gallery once its pager is set up.
 */
public interface GalleryPlugin {

    void apply(Gallery gallery, GalleryPager galleryPager);
}
