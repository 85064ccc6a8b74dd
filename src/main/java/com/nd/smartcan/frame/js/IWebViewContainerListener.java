package com.nd.smartcan.frame.js;

/**
 * Told when the user pulls the container of a web page down to refresh it.
 */
public interface IWebViewContainerListener {

    /**
     * Called each time the user pulls the container down to ask for a refresh.
     */
    void onRefresh();
}
