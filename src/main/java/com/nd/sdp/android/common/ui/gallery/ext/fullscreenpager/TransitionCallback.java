package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;

/**
 * Told when a gallery opened with {@link Gallery#transitionStart()} starts: first its new
 * activity, then the pager shown in it.
 */
public abstract class TransitionCallback {

    /**
     * Both do nothing by default, so a subclass overrides only what it needs.
     */
    public void start(Activity activity) {
    }

    public void afterStart(GalleryPager pager) {
    }
}
