package com.nd.sdp.android.common.ui.gallery.pagerloader.ability;

/**
 * A page holder that does something when the gallery is entered on its page.
 */
public interface IEntranceCapability {

    /**
     * Run for the page the gallery is entered on.
     */
    void onEnter();
}
