/*
 * Configures one WebView through chained calls, each of which changes the view at once and returns
 * the same delegate. The chain ends with go, which loads the page. The delegate only holds the
 * view, so set up settings, the client and any bridges before go for them to shape that load.
 */
package com.nd.hy.android.webview.library;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a web view in one chain: target(webView).defaultSettings()...go(url).
 */
public final class WebViewDelegate {

    private final WebView mWebView;

    private WebViewDelegate(WebView webView) {
        mWebView = webView;
    }

    public static WebViewDelegate target(WebView webView) {
        return new WebViewDelegate(webView);
    }

    /** JavaScript, DOM storage and local files on, as the app's pages need. */
    @SuppressLint("SetJavaScriptEnabled")
    public WebViewDelegate defaultSettings() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        return this;
    }

    /**
     * Turns off both zoom support and the built-in zoom controls.
     */
    public WebViewDelegate disableZoom() {
        WebSettings settings = mWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        return this;
    }

    public WebViewDelegate setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
        return this;
    }

    @SuppressLint("JavascriptInterface")
    public WebViewDelegate addJavascriptInterface(Object bridge, String name) {
        mWebView.addJavascriptInterface(bridge, name);
        return this;
    }

    /**
     * Ends the chain: it returns nothing, so no further call can follow it.
     */
    public void go(String url) {
        mWebView.loadUrl(url);
    }
}
