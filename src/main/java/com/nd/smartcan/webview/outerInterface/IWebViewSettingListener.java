package com.nd.smartcan.webview.outerInterface;

/**
 * A page whose web view settings scripts may change.
 */
public interface IWebViewSettingListener {

    /**
     * Shows or hides the vertical scroll bar of the web view.
     */
    void setWebViewSetting(boolean isVerticalScrollBarEnabled);

    /**
     * @return true when the vertical scroll bar is shown
     */
    boolean getWebViewSetting();
}
