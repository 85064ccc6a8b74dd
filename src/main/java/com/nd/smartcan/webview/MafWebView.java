package com.nd.smartcan.webview;

import android.content.Context;

import com.nd.smartcan.webview.outerInterface.AbsWebviewExt;

/**
 * The web view a {@link WebViewContainer} shows; it remembers whether the current page has the
 * script bridge.
 */
class MafWebView extends AbsWebviewExt {

    /**
     * Starts false. It keeps whatever setInjectBridge last set until it is set again.
     */
    private boolean mHasInjectBridge;

    MafWebView(Context context) {
        super(context);
    }

    void setInjectBridge(boolean hasInjectBridge) {
        mHasInjectBridge = hasInjectBridge;
    }

    @Override
    public boolean hasInjectBridge() {
        return mHasInjectBridge;
    }
}
