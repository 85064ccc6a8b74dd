package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;

/**
 * Shows a Glide load in a gallery page's image view: the placeholder while loading, the picture
 * when ready (an animated one starts playing), the error picture when it fails. The request is
 * kept on the view, so clearing the view cancels it.
 */
class ProgressImageTarget extends ViewTarget<View, GlideDrawable> {

    private final ViewAdapter mViewAdapter;

    ProgressImageTarget(ViewAdapter viewAdapter) {
        // ViewTarget keeps the request on this view, so it must be the view the adapter draws
        // into.
        super(viewAdapter.getView());
        mViewAdapter = viewAdapter;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // With no placeholder, whatever is shown now stays, for example the thumbnail.
        if (placeholder != null) {
            mViewAdapter.setDrawable(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (errorDrawable != null) {
            mViewAdapter.setDrawable(errorDrawable);
        }
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        mViewAdapter.setDrawable(resource);
        if (resource.isAnimated()) {
            // An animated picture keeps looping instead of stopping after a set count.
            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
            resource.start();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Unlike start and failure, clearing sets the placeholder even when it is null. This way
        // the view lets go of the drawable of the cleared load.
        mViewAdapter.setDrawable(placeholder);
    }
}
