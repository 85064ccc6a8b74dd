package com.nd.smartcan.appfactory.script.webkit.impl;

import android.app.Activity;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.WebViewUtil;

import java.util.Map;

/**
 * Makes the web containers of the factory's pages, on the X5 core when it may be used, else on
 * the system WebView.
 */
public final class WebContainerFactory {

    /**
     * Only static members; the private constructor keeps the class from being made.
     */
    private WebContainerFactory() {
    }

    /**
     * @param activity   the activity hosting the page
     * @param extendMap  extra container settings (e.g. "is_need_cache"), may be null
     * @param allowX5    whether the page may use the X5 core; it is used only when the factory
     *                   switch {@link WebViewConst#isUseX5} is on and X5 did not fail to load
     */
    @SuppressWarnings("unchecked")
    public static WebContainerDelegate generateWebContainerDelegate(Activity activity, Map extendMap, boolean allowX5) {
        // All three must hold. A recorded X5 load failure overrides both the page's wish and the
        // factory switch, so the system WebView is used then.
        boolean useX5 = allowX5 && WebViewConst.isUseX5 && !WebViewUtil.isCrushWhenLoadingX5();
        // The cast does not check the map's keys or values; a null map passes through as null.
        return new WebContainerDelegate(activity, useX5, (Map<String, Object>) extendMap);
    }
}
