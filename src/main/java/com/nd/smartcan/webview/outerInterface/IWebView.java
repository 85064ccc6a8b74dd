package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import com.nd.smartcan.frame.js.IJsBridge;
import com.nd.smartcan.webview.global.CommonConsoleMessage;

/**
 * The web view of a web container, whatever engine shows it.
 */
public interface IWebView {

    void loadUrl(String url);

    void reload();

    void stopLoading();

    boolean canGoBack();

    void goBack();

    /**
     * @return the URL of the current page, may be null
     */
    String getUrl();

    /**
     * Runs a script in the current page; the result goes to the callback (may be null).
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /**
     * @return true when the current page has the script bridge ("Bridge")
     */
    boolean hasInjectBridge();

    void setBackgroundColor(int color);

    /**
     * Shows or hides the vertical scroll bar.
     */
    void setWebViewSetting(boolean isVerticalScrollBarEnabled);

    /**
     * Returns whether the vertical scroll bar is shown; it pairs with setWebViewSetting.
     */
    boolean getWebViewSetting();

    /**
     * @return the view itself
     */
    View getView();

    /**
     * @return the script bridge that offers native objects to the page
     */
    IJsBridge getJsBridge();

    /**
     * What the web view reports to its page while loading.
     */
    interface IWebClient {

        void onReceivedTitle(String title);

        void onReceivedFavicon(Bitmap icon);

        /**
         * @return true when the page takes the URL itself and the web view must not load it
         */
        boolean shouldOverrideUrlLoading(String url);

        void onDownloadStart(String url, String userAgent, String contentDisposition,
                             String mimetype, long contentLength);

        void onLoadResource(String resourceUrl);

        /**
         * This is called when a page starts loading. By then hasInjectBridge is already false for
         * the new page.
         */
        void onLoadStared(String newUrl);

        /**
         * Called when a page finished loading.
         *
         * @return true when the page shown is not an error page
         */
        boolean onLoadSuccess();

        /**
         * Called with the failing URL and the engine's error code for that load.
         */
        void onLoadFail(String overrideUrl, int errorCode);

        /**
         * @param newProgress loading progress, 0 to 100
         */
        void isDoLoading(int newProgress);

        /**
         * The handler must get proceed or cancel, or the request stays pending. The error may be
         * null.
         */
        void onReceivedSslError(String url, ISslErrorHandler handler, ISslError error);

        /**
         * isReload is true when the page was reloaded rather than newly visited.
         */
        void doUpdateVisitedHistory(String url, boolean isReload);

        /**
         * @return how to answer the request; null or a bean not intercepting lets the web view
         * load it
         */
        IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url);

        /**
         * @return true when the message was handled
         */
        boolean onConsoleMessage(CommonConsoleMessage consoleMessage);
    }
}
