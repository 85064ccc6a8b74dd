package com.nd.smartcan.webview.outerInterface;

import android.content.Context;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.nd.smartcan.frame.js.IJsBridge;
import com.nd.smartcan.frame.js.bridge.WebViewJsBridge;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;

/**
 * A web view on the system engine with the container's extras: a scroll listener and the
 * third-party cookie policy. The engine methods of {@link IWebView} and {@link IWebViewExt}
 * are the ones of {@link WebView}.
 */
public abstract class AbsWebviewExt extends WebView implements IWebView, IWebViewExt {

    private IWebviewScrollListener mScrollListener;
    private IJsBridge mJsBridge;

    public AbsWebviewExt(Context context) {
        super(context);
    }

    public void registerWebviewScrollListener(IWebviewScrollListener listener) {
        mScrollListener = listener;
    }

    public void unRegisterWebviewScrollListener() {
        mScrollListener = null;
    }

    /**
     * Accepts or refuses cookies of third-party sites for this web view.
     */
    public void setAcceptThirdPartyCookies(boolean accept) {
        // The cookie policy is set per web view, not for the whole app.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, accept);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is read once, so an unregister during the call is not seen halfway through.
        IWebviewScrollListener listener = mScrollListener;
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void setWebViewSetting(boolean isVerticalScrollBarEnabled) {
        // The generic "setting" of IWebView is only the vertical scroll bar.
        setVerticalScrollBarEnabled(isVerticalScrollBarEnabled);
    }

    @Override
    public boolean getWebViewSetting() {
        return isVerticalScrollBarEnabled();
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * This is synchronized so that concurrent first calls create one bridge. After that the same
     * bridge is always returned.
     */
    @Override
    public synchronized IJsBridge getJsBridge() {
        if (mJsBridge == null) {
            mJsBridge = new WebViewJsBridge(this);
        }
        return mJsBridge;
    }
}
