package com.nd.sdp.android.common.ui.gallery.pagerloader.ability;

/**
 * A page holder that readies its views before the gallery's closing transition runs.
 */
public interface IFinishCapability {

    /**
     * Runs before the closing transition starts, so its views are ready when the transition runs.
     */
    void prepairBeforeFinishTransition();
}
