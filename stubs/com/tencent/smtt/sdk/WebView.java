/* Stand-in for the Tencent X5 SDK's WebView (com.tencent.smtt.sdk, not served on Maven Central),
 * on the system android.webkit.WebView. The X5 core is never loaded here, so the X5 extension
 * is absent (null), as on a device where X5 failed to load. */
package com.tencent.smtt.sdk;

import android.content.Context;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    /**
     * @return the X5 core's extension; null when the system engine shows the page
     */
    public IX5WebViewExtension getX5WebViewExtension() {
        return null;
    }

    /**
     * @return the width of the page's content, in CSS pixels
     */
    public int getContentWidth() {
        return getWidth();
    }
}
