package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.frame.js.IContainerProxy;

/**
 * The container proxy of an H5 page, which may hold frames the page opened.
 */
public interface IWebContainerProxy extends IContainerProxy {

    /** Removes the frame with this id from the page's container. */
    void removeFrame(String id);
}
