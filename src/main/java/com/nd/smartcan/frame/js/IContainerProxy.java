package com.nd.smartcan.frame.js;

/**
 * The container (pull-to-refresh frame) around the page a script call comes from.
 */
public interface IContainerProxy {

    /** Allows or forbids pulling the page down to refresh it. */
    void setContainerRefreshEnable(boolean enable);

    /** The listener told when the user pulls to refresh. */
    void setContainerListener(IWebViewContainerListener listener);

    /** Ends the refresh the user started. */
    void stopContainerRefresh();

    /** The page handles the touch itself: the container leaves it alone (no pull). */
    void handleTouchEventFromHtml();
}
