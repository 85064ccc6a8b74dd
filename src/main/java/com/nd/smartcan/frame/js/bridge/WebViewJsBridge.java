package com.nd.smartcan.frame.js.bridge;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import com.nd.smartcan.frame.js.IJsBridge;

/**
 * The script bridge of a system web view: each object is added as a JavaScript interface of the
 * web view (its methods marked {@link android.webkit.JavascriptInterface} are callable).
 */
public class WebViewJsBridge implements IJsBridge {

    private final WebView mWebView;

    public WebViewJsBridge(WebView webView) {
        mWebView = webView;
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    @Override
    public void injectToJs(String name, Object instance) {
        // If the web view, the name or the object is missing, nothing is injected and no error is
        // raised.
        if (mWebView == null || name == null || instance == null) {
            return;
        }
        // Takes effect for pages loaded after this call, not for the page already shown.
        mWebView.addJavascriptInterface(instance, name);
    }
}
