/*
 * Wraps a MafWebView in a frame layout, sets it up for scripts, DOM storage, file access and a
 * cache mode chosen by isNeedCache, and installs clients that forward engine events to whichever
 * IWebClient is set at that moment; with none set, events are dropped or default handling applies.
 * After each finished page it asks the page whether a Bridge object exists, stores the answer on
 * the web view and tells the delegate when it does. It keeps the pending file-chooser callback
 * between onShowFileChooser and handleActivityResult, so the owning activity must pass its results
 * on, and it keeps a small pull-to-refresh state of enabled, running and listener. destroy clears
 * the client, answers a pending chooser and tears the web view down.
 */
package com.nd.smartcan.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.frame.js.IWebViewContainerListener;
import com.nd.smartcan.webview.outerInterface.IWebContainerProxy;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.AbsActivity;

/**
 * The view of a web container: it holds the web view, sets it up and reports what the engine
 * does to the page's {@link IWebView.IWebClient}.
 */
public class WebViewContainer extends FrameLayout implements IWebContainerProxy {

    private static final String TAG = "WebViewContainer";
    /**
     * The request code the file chooser is started with; handleActivityResult accepts only results
     * carrying it.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x3f21;
    /**
     * Evaluated in the page after load; the engine hands back the result as JSON text, "true" or
     * "false".
     */
    private static final String BRIDGE_CHECK_JS = "(typeof Bridge !== 'undefined')";

    private final AbsActivity mAbsActivity;
    private final WebContainerDelegate mDelegate;
    private final MafWebView mWebView;
    /**
     * Null until setWebClient; every callback copies it to a local first, so a clear between the
     * check and the call cannot lead to a null call.
     */
    private IWebView.IWebClient mWebClient;
    /**
     * Set only while a chooser activity is open, so at most one chooser is pending at a time.
     */
    private ValueCallback<Uri[]> mFileChooserCallback;
    private boolean mRefreshEnable;
    private boolean mRefreshing;
    private IWebViewContainerListener mContainerListener;

    WebViewContainer(AbsActivity absActivity, WebContainerDelegate delegate, boolean isNeedCache) {
        super(absActivity.getActivity());
        mAbsActivity = absActivity;
        mDelegate = delegate;
        mWebView = new MafWebView(absActivity.getActivity());

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        // With the cache requested, cached resources are used even when stale and the network
        // serves only misses; otherwise the engine's default rules apply.
        settings.setCacheMode(isNeedCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);

        mWebView.setWebViewClient(new ContainerWebViewClient());
        mWebView.setWebChromeClient(new ContainerChromeClient());
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                IWebView.IWebClient client = mWebClient;
                if (client != null) {
                    // Downloads are only reported; without a client nothing is downloaded here.
                    client.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public AbsActivity getAbsActivity() {
        return mAbsActivity;
    }

    public IWebView getWebView() {
        return mWebView;
    }

    /**
     * Package code gets the concrete engine view here, while getWebView exposes only the
     * interface.
     */
    MafWebView getEngineView() {
        return mWebView;
    }

    void setWebClient(IWebView.IWebClient webClient) {
        mWebClient = webClient;
    }

    /**
     * Hands the result of the file chooser started for the page back to it.
     *
     * @return true when the result was the file chooser's
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result arriving with no chooser pending (e.g. after destroy),
        // return false so the caller can handle the result elsewhere.
        if (requestCode != REQUEST_FILE_CHOOSER || mFileChooserCallback == null) {
            return false;
        }
        // parseResult turns the result code and intent into URIs, or null when the user cancelled;
        // the callback is then cleared so it is answered only once.
        mFileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFileChooserCallback = null;
        return true;
    }

    @Override
    public void setContainerRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
    }

    @Override
    public void setContainerListener(IWebViewContainerListener listener) {
        mContainerListener = listener;
    }

    /**
     * The user pulled the page down: tells the page's listener, when the page allows it.
     *
     * @return true when a refresh started
     */
    public boolean refresh() {
        // A refresh starts only when it is enabled, none is running and a listener is set;
        // mRefreshing stays true until stopContainerRefresh, so pulls made in between return
        // false.
        if (!mRefreshEnable || mRefreshing || mContainerListener == null) {
            return false;
        }
        mRefreshing = true;
        mContainerListener.onRefresh();
        return true;
    }

    @Override
    public void stopContainerRefresh() {
        mRefreshing = false;
    }

    @Override
    public void handleTouchEventFromHtml() {
        // Once the page says it handles touches itself, refresh stays off until
        // setContainerRefreshEnable(true) turns it back on.
        mRefreshEnable = false;
    }

    @Override
    public void removeFrame(String id) {
        // This container has no frames, so the id is only logged.
        Logger.w(TAG, "the page has no frame " + id);
    }

    void destroy() {
        // The client is cleared first so callbacks fired during teardown reach nobody; a pending
        // chooser is answered with null, and loading stops and the script interface is removed
        // before the view is detached and destroyed.
        mWebClient = null;
        if (mFileChooserCallback != null) {
            mFileChooserCallback.onReceiveValue(null);
            mFileChooserCallback = null;
        }
        mWebView.stopLoading();
        mWebView.removeJavascriptInterface(WebContainerDelegate.JS_INTERFACE_NAME);
        removeView(mWebView);
        mWebView.destroy();
    }

    private class ContainerWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bridge flag is reset at every page start so the previous page's value does not
            // carry over until the check in onPageFinished.
            mWebView.setInjectBridge(false);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.onLoadStared(url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.onLoadSuccess();
            }
            // The page has the bridge when its script defined "Bridge".
            mWebView.evaluateJavascript(BRIDGE_CHECK_JS, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    boolean hasBridge = "true".equals(value);
                    mWebView.setInjectBridge(hasBridge);
                    if (hasBridge) {
                        mDelegate.onBridgeInjected();
                    }
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.w(TAG, "load error " + errorCode + " " + description + " " + failingUrl);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.onLoadFail(failingUrl, errorCode);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            IWebView.IWebClient client = mWebClient;
            // With no client to decide, the request is cancelled, so the page does not load over
            // the failed connection.
            if (client == null) {
                handler.cancel();
                return;
            }
            // The engine handler is wrapped so the client decides through proceed or cancel
            // without touching engine types.
            ISslErrorHandler sslErrorHandler = new ISslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            };
            // When the engine supplies no error object, sslError is null and the URL reported is
            // the web view's current one.
            ISslError sslError = error == null ? null : new ISslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public SslCertificate getCertificate() {
                    return error.getCertificate();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            };
            client.onReceivedSslError(error == null ? view.getUrl() : error.getUrl(), sslErrorHandler, sslError);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            IWebView.IWebClient client = mWebClient;
            // Returning false with no client lets the engine load the URL itself.
            return client != null && client.shouldOverrideUrlLoading(url);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.doUpdateVisitedHistory(url, isReload);
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.onLoadResource(url);
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            IWebView.IWebClient client = mWebClient;
            if (client == null) {
                return null;
            }
            // A null bean, or one that does not intercept, returns null so the engine fetches the
            // resource from the network.
            IHttpRequestInterceptionBean bean = client.shouldInterceptRequest(view, url);
            if (bean == null || !bean.isIntercept()) {
                return null;
            }
            // The MIME type is guessed from the URL's extension, e.g. ".../logo.png" gives "png"
            // and then "image/png"; a URL with no known extension gets application/octet-stream,
            // and the encoding is fixed at UTF-8.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null) {
                mimeType = "application/octet-stream";
            }
            return new WebResourceResponse(mimeType, "UTF-8", bean.getInputStream());
        }
    }

    private class ContainerChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                // The engine's progress, 0 to 100, is passed on unchanged.
                client.isDoLoading(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.onReceivedTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            IWebView.IWebClient client = mWebClient;
            if (client != null) {
                client.onReceivedFavicon(icon);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            IWebView.IWebClient client = mWebClient;
            // Without a client, or for a null message, the default handling of the base class
            // applies.
            if (client == null || consoleMessage == null) {
                return super.onConsoleMessage(consoleMessage);
            }
            // The engine's level is mapped by name, and the engine's names match
            // CommonConsoleMessage's one to one, e.g. WARNING becomes WARNING; a missing level
            // becomes LOG.
            CommonConsoleMessage.MessageLevel level = consoleMessage.messageLevel() == null
                    ? CommonConsoleMessage.MessageLevel.LOG
                    : CommonConsoleMessage.MessageLevel.valueOf(consoleMessage.messageLevel().name());
            return client.onConsoleMessage(new CommonConsoleMessage(consoleMessage.message(),
                    consoleMessage.sourceId(), consoleMessage.lineNumber(), level));
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // A chooser still pending is answered with null first, since the new callback replaces
            // it.
            if (mFileChooserCallback != null) {
                mFileChooserCallback.onReceiveValue(null);
            }
            mFileChooserCallback = filePathCallback;
            Activity activity = mAbsActivity.getActivity();
            try {
                // createIntent builds the picker intent from the page's request; the result
                // reaches the activity's onActivityResult with REQUEST_FILE_CHOOSER and must be
                // passed on to handleActivityResult.
                activity.startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE_CHOOSER);
            } catch (ActivityNotFoundException e) {
                Logger.w(TAG, "no file chooser: " + e.getMessage());
                // Returning false tells the engine no chooser was shown, and the callback is
                // dropped without being called.
                mFileChooserCallback = null;
                return false;
            }
            return true;
        }
    }
}
