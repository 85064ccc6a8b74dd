package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.webview.WebContainerDelegate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Opens a web page from the factory and finds its web view and script bridge, for tests of the web container. */
public final class WebPageViews {

    /**
     * Only static helpers; not instantiated.
     */
    private WebPageViews() {
    }

    /** Opens the address as the app does (goPage) and returns the web view of the page shown. */
    public static WebView open(String url) throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), url);
        // Waits up to 1000 for the page goPage started.
        Activity page = Screen.follow(null, 1000);
        // Fails with what was shown instead, so a test sees more than a null web view.
        if (!(page instanceof WebViewActivity)) {
            throw new AssertionError("no web page but " + page);
        }
        return find(page.getWindow().getDecorView());
    }

    /** The page's "NativeBridge" object, as the page's scripts reach it. */
    public static WebContainerDelegate.NativeBridge bridge(WebView webView) {
        // The object registered under JS_INTERFACE_NAME; the cast fails if something else is
        // registered there.
        return (WebContainerDelegate.NativeBridge) Shadows.shadowOf(webView).getJavascriptInterface(WebContainerDelegate.JS_INTERFACE_NAME);
    }

    /**
     * Depth-first in child order: the first web view found wins, null if the tree holds none.
     */
    public static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
