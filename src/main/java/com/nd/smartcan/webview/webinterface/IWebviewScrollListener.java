package com.nd.smartcan.webview.webinterface;

/**
 * Told when the web view content scrolls.
 */
public interface IWebviewScrollListener {

    /**
     * @param l    horizontal scroll origin
     * @param t    vertical scroll origin
     * @param oldl previous horizontal scroll origin
     * @param oldt previous vertical scroll origin
     */
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
