package com.nd.sdp.android.ndvote.base;

/**
 * The presenter of a vote page: it lets go of its view when the page is destroyed.
 */
public interface IPresenter {

    /**
     * Called from the page's onDestroy. Release the view here so no late answer reaches it.
     */
    void onDestroy();
}
