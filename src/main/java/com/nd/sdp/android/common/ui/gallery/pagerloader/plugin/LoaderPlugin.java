package com.nd.sdp.android.common.ui.gallery.pagerloader.plugin;

import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;

/**
 * Adds to a gallery loader (binders, gestures) and returns the loader the chain goes on with.
 */
public interface LoaderPlugin {

    /**
     * May return the given loader or another one. The chain goes on with the returned one.
     */
    Loader apply(Loader loader);
}
