package com.nd.sdp.android.common.ui.gallery.pagerloader.model;

/**
 * An item of the gallery pager (an image, a video ...). The pager finds the binder of an item, and
 * its gesture listeners, by the item's class.
 */
public interface GalleryData {
}
