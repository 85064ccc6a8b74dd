package com.nd.smartcan.appfactory.script.webkit;

import android.content.Context;

/**
 * Prepares the web view core (X5 or the system WebView) before the first web page is shown.
 */
public interface IWebViewCoreInitial {

    /**
     * @param runInThread true to prepare on a worker thread, false on the calling thread
     */
    void initialWebViewCore(Context context, boolean runInThread);
}
