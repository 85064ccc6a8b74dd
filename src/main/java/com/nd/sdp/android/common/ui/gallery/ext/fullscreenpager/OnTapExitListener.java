/*
 * Handles a single tap on a gallery page by walking up from the tapped view to the nearest
 * enclosing GalleryPager and asking it to exit. The data and position are unused.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.view.View;
import android.view.ViewParent;

import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnSingleTapListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * A tap on a page leaves the gallery the page is in.
 */
public class OnTapExitListener implements OnSingleTapListener<GalleryData> {

    @Override
    public void onSingleTap(View view, GalleryData data, int position) {
        ViewParent parent = view.getParent();
        // Stops at the first GalleryPager ancestor, or at null when there is none, in which case
        // the tap does nothing.
        while (parent != null && !(parent instanceof GalleryPager)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            ((GalleryPager) parent).exit();
        }
    }
}
