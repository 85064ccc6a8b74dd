/*
 * Displays one reader page either as a zoomable large image or as an HTML page in a lazily
 * inflated web view, switching between a loading indicator, a retry label and the content.
 * setImageUri stores the page's URIs and calls loadDoc, which shows the loading view and starts
 * the image or HTML load according to isImage. The image path goes through Glide into the shared
 * mSimpleTarget, then downloads the full file and hands its path to the large image view; the HTML
 * path loads mHtmlUrl in the web view. The completion flags let the format-selected callbacks show
 * an already loaded format without loading it again.
 */
package com.nd.sdp.ele.android.reader.image.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.webview.library.WebViewDelegate;
import com.nd.sdp.android.ele.large.image.view.ImageSource;
import com.nd.sdp.android.ele.large.image.view.LargeImageView;
import com.nd.sdp.ele.android.reader.core.NotificationService;
import com.nd.sdp.ele.android.reader.core.listener.OnFormatConvertListener;
import com.nd.sdp.ele.android.reader.image.utils.PageFormatUtil;

import java.io.File;

public class LargePageView extends FrameLayout implements OnFormatConvertListener{
    protected LargeImageView mImageView;

    protected String mUri;
    protected String mAppId;
    protected String mThumbnailUri;
    protected View mLoadingView;
    protected View mRetryView;
    /**
     * Allows one automatic reload after a Glide failure; setImageUri clears it, and the next
     * failure shows the retry view instead.
     */
    protected boolean retry;
    /**
     * One target is reused for every image request on this page, so a new into() call replaces the
     * earlier request and onDetachedFromWindow can cancel it with Glide.clear.
     */
    protected SimpleTarget<Bitmap> mSimpleTarget;

    private WebView mWebView;

    // ViewStub 用于优化加载webview的时间，只有在webview需要显示的时候才会生成该视图
    private ViewStub mViewStubWebView;
    private String mHtmlUrl;
    private boolean isImage = true; // 当前需要显示的是否图片
    private boolean isImageComplete = false; // 是否已经显示过图片
    private boolean isHtmlComplete = false;
    /**
     * Page index looked up in PageFormatUtil to decide whether the page opens as an image.
     */
    protected int mPosition;

    public LargePageView(Context context) {
        super(context);
        createView(context);
    }

    /**
     * Resets both completion flags and removes any previous children before inflating, so each
     * call yields a fresh set of views and listeners.
     */
    private void createView(Context context) {
        isHtmlComplete = false;
        isImageComplete = false;
        removeAllViews();
        View contentView = LayoutInflater.from(context).inflate(R.layout.hy_rd_image_page_view, this, true);

        mViewStubWebView = (ViewStub) contentView.findViewById(R.id.viewstub_webview);
        mImageView = (LargeImageView) contentView.findViewById(R.id.pv_image);
        mImageView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int
                    oldRight, int oldBottom) {
                // Skips layout passes where the image view's width is still zero, so fitScale only
                // runs against real bounds.
                if (right - left != 0) {
                    mImageView.fitScale();
                }
            }
        });
        mLoadingView = contentView.findViewById(R.id.ll_loading);
        mRetryView = contentView.findViewById(R.id.tv_reload);
        mSimpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The decoded bitmap is not shown; its arrival only triggers a download-only
                // request for the same mUri, and the file's absolute path is handed to the large
                // image view, which reads the image from that file.
                Glide.with(getContext())
                        .load(mUri)
                        .downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                                // Marks the image as loaded before showing it, so a later switch
                                // back to image format shows it without reloading.
                                isImageComplete = true;
                                showContent();
                                mImageView.setImage(ImageSource.uri(resource.getAbsolutePath()));

                            }
                        });

            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                showLoading();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // The first failure reloads once through loadImage; the retry button calls loadDoc
                // without clearing the flag, so any failure after that goes straight to the error
                // view.
                if (retry) {
                    showError();
                } else {
                    retry = true;
                    loadImage();
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
                hideView();
            }
        };

        mImageView.setMaxScale(5);

        mRetryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries in whichever format isImage currently selects.
                loadDoc();
            }
        });

        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single taps on the image, on the surrounding layout and on the web view are all
                // forwarded to the notification service for mAppId if one is registered, with a
                // null event.
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });

        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NotificationService.get(mAppId) != null) {
                    NotificationService.get(mAppId).onGestureSingleTapUp(null);
                }
            }
        });
    }

    public void setImageUri(int position, String uri, String thumbnailUri, String htmlUrl) {
        mPosition = position;
        isImage = PageFormatUtil.get(mPosition);
        String imageUri = (uri.startsWith("https://") || uri.startsWith("http://") || uri.startsWith("file://"))
                ? uri
                : ("file://" + uri);
        mThumbnailUri = null != thumbnailUri && (!thumbnailUri.startsWith("https://") && !thumbnailUri.startsWith
                ("http://") && !thumbnailUri.startsWith("file://"))
                ? ("file://" + thumbnailUri)
                : thumbnailUri;
        mUri = imageUri;
        // Without an HTML URL the page can only be an image, so isImage is forced true; mHtmlUrl
        // then keeps whatever value it had before.
        if (!TextUtils.isEmpty(htmlUrl)) {
            mHtmlUrl = htmlUrl;
        }else {
            isImage = true;
        }
        // Gives the new page its one automatic image retry again.
        retry = false;
        loadDoc();
    }


    private void loadImage() {
        // A thumbnail request is attached only when mThumbnailUri is non-empty; otherwise the full
        // image is requested alone, and both branches deliver to mSimpleTarget.
        BitmapRequestBuilder<String, Bitmap> thumbnailRequest = null;
        if (!TextUtils.isEmpty(mThumbnailUri)) {
            thumbnailRequest = Glide.with(getContext())
                    .load(mThumbnailUri).asBitmap();
        }
        if (null != thumbnailRequest) {
            Glide.with(getContext())
                    .load(mUri)
                    .asBitmap()
                    .thumbnail(thumbnailRequest)
                    .into(mSimpleTarget);
        } else {
            Glide.with(getContext())
                    .load(mUri)
                    .asBitmap()
                    .into(mSimpleTarget);
        }

    }


    public void setAppId(String appId) {
        mAppId = appId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The parent receives tap callbacks from the image view only when it implements
        // LargeImageView.OnViewTapListener.
        if (getParent() instanceof LargeImageView.OnViewTapListener) {
            mImageView.setOnViewTapListener((LargeImageView.OnViewTapListener) getParent());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the reference to the parent listener and cancels the pending Glide request for
        // this page once the view leaves the window.
        mImageView.setOnViewTapListener(null);
        Glide.clear(mSimpleTarget);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the currently selected format after a configuration change, with the loading
        // view shown meanwhile.
        loadDoc();
    }

    @Override
    public void onImageFormatSelected() {
        isImage = true;
        if (isImageComplete) {
            showContent();
        }else{
            loadDoc();
        }

        if (!isHtmlComplete) {
            loadHtml();
        }

    }

    @Override
    public void onHtmlFormatSelected() {
        isImage = false;
        if (isHtmlComplete) {
            showContent();
        }else {
            loadDoc();
        }
    }

    private void loadHtml(){
        if (!TextUtils.isEmpty(mHtmlUrl)) {
            // A ViewStub can be inflated only once, so the web view is created on the first HTML
            // load and reused afterwards.
            if (mWebView == null) {
                mWebView = (WebView)mViewStubWebView.inflate().findViewById(R.id.webView);
                mWebView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NotificationService.get(mAppId) != null) {
                            NotificationService.get(mAppId).onGestureSingleTapUp(null);
                        }
                    }
                });
            }

            // Each call installs a new WebViewClient and loads mHtmlUrl again.
            WebViewDelegate.target(mWebView)
                    .defaultSettings()
                    .setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            mWebView.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // Only a finish on exactly mHtmlUrl counts as complete; after a
                            // redirect or a followed link the flag is false, so the next HTML
                            // selection loads the page again.
                            if (mHtmlUrl.equals(url)) {
                                isHtmlComplete = true;
                            }else {
                                isHtmlComplete = false;
                            }
                            // Runs for every finished page; while isImage is true the web view
                            // stays hidden, which covers the background load started by
                            // onImageFormatSelected.
                            showContent();
                        }
                    })
                    .go(mHtmlUrl);
        }
    }

    private void loadDoc() {
        // Every load passes through here: setImageUri, the retry button, configuration changes and
        // both format callbacks.
        showLoading();
        if (isImage) {
            loadImage();
        } else {
            loadHtml();
        }
    }

    private void showLoading() {
        try {
            mImageView.setVisibility(GONE);
            mRetryView.setVisibility(GONE);
            mLoadingView.setVisibility(VISIBLE);
            // The web view call comes last because mWebView stays null until the first HTML load;
            // the NullPointerException it then throws is caught after the other views are already
            // updated, and showError, showContent and hideView keep the same order.
            mWebView.setVisibility(GONE);
        } catch (NullPointerException e) {
        }

    }

    private void showError() {
        try {
            mImageView.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
            mRetryView.setVisibility(VISIBLE);
            mWebView.setVisibility(GONE);
        } catch (NullPointerException e) {
        }
    }

    private void showContent() {
        //需要捕获空指针问题，否则可能会崩溃
        try {
            mLoadingView.setVisibility(GONE);
            mRetryView.setVisibility(GONE);
            // Shows whichever format isImage selects and hides the other.
            if (isImage) {
                mImageView.setVisibility(VISIBLE);
                mWebView.setVisibility(GONE);
            }else {
                mImageView.setVisibility(GONE);
                mWebView.setVisibility(VISIBLE);
            }
        } catch (NullPointerException e) {
        }
    }

    private void hideView() {
        try {
            mLoadingView.setVisibility(GONE);
            mRetryView.setVisibility(GONE);
            mImageView.setVisibility(GONE);
            mWebView.setVisibility(GONE);
        } catch (NullPointerException e) {
        }

    }
}
