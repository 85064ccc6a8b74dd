/*
 * Loads gallery images, downloads originals and checks for cached copies through Glide, reporting
 * to the gallery's Callback, DownloadCallback and CheckCallback. loadImage, downloadImage and
 * checkCache first run checkContext, which throws for a null Context or, on the main thread, for a
 * destroyed Activity; the method then prints the error and returns without calling the callback.
 * Network URLs go through ProgressStreamModelLoader, and the two progress adapters turn its byte
 * counts into percentages. Download and cache-check Targets are kept per Uri in two maps until
 * they finish, fail or are cleared, so clear(Uri) can cancel them later.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.webkit.URLUtil;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.util.Util;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.gallery.logger.GalleryLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载器的 Glide 实现，注释见{@link com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader}
 */
@Keep
public final class GlideImageLoader implements GalleryImageLoader {

    /**
     * Fade-in animator: makes the view fully transparent, then animates alpha back to 1 with the
     * ViewPropertyAnimator's default duration.
     */
    private static final ViewPropertyAnimation.Animator ANIMATOR = new ViewPropertyAnimation.Animator() {
        @Override
        public void animate(View view) {
            view.setAlpha(0f);
            view.animate().alpha(1f);
        }
    };

    /**
     * Pending downloadImage targets keyed by original Uri; an entry is removed when the download
     * succeeds, fails or is cleared, and a second download of the same Uri replaces the stored
     * target.
     */
    private ArrayMap<Uri, Target> mDownloadTarget = new ArrayMap<>();
    /**
     * Pending checkCache targets keyed by Uri, removed on success or failure; clear(Uri) cancels
     * them only when a download of the same Uri is also pending.
     */
    private ArrayMap<Uri, Target> mCheckCacheTarget = new ArrayMap<>();

    public GlideImageLoader() {
    }

    /**
     * Accepts a Context but stores nothing from it, so it behaves like the no-argument
     * constructor.
     */
    public GlideImageLoader(Context context) {
    }

    /**
     * Builds a Glide request that shows a copy of the view's current drawable as placeholder,
     * optionally loads thumbUri first, and renders into a ProgressImageTarget. The callback gets
     * onStart, then onProgress for network URLs, then onFinish or onFail from the listener. If the
     * Context is rejected, the method returns before onStart and the callback gets no calls.
     */
    @Override
    public void loadImage(@Nullable final Uri thumbUri, @NonNull Uri uri, final boolean invalidateCache,
                          final boolean skipMemoryCache, final ViewAdapter imageView, final Callback callback) {
        Context context = imageView.getView().getContext();


        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            GalleryLogger.e("Wrong Context");
            return;
        }

        GalleryLogger.i("Start Load Image : " + uri.toString());

        RequestManager manager = Glide.with(context);

        DrawableTypeRequest<String> request;

        String str = uri.toString();

        // Only http and https URLs get the progress-reporting loader; file, content and other URIs
        // use Glide's default loaders and produce no onProgress calls.
        if (URLUtil.isNetworkUrl(str)) {
            request = manager.using(new ProgressStreamModelLoader(new ProgressAdapter(callback)))
                    .load(uri.toString());
        } else {
            request = manager.load(uri.toString());
        }

        Drawable placeDrawable = null;
        // 复制默认图片
        if (imageView.getCurrentDrawable() != null) {
            // newDrawable() gives a fresh instance and mutate() stops it sharing state, so changes
            // to the placeholder do not reach the drawable still on screen; without a
            // ConstantState the same instance is reused.
            Drawable.ConstantState state = imageView.getCurrentDrawable().getConstantState();
            if (state != null) {
                placeDrawable = state.newDrawable().mutate();
            } else {
                placeDrawable = imageView.getCurrentDrawable();
            }
        }

        // dontAnimate turns off Glide's crossfade from the placeholder, and DiskCacheStrategy.ALL
        // caches both the fetched source and the transformed result on disk.
        DrawableRequestBuilder<String> build = request.load(uri.toString())
                .dontAnimate()

                .placeholder(placeDrawable)

                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // 是否需要忽略缓存
        if (invalidateCache) {
            // A timestamp signature gives the request a new cache key, so earlier entries for this
            // URL are not matched and the image is fetched again; for example, two calls a
            // millisecond apart use different keys.
            build.signature(new StringSignature(String.valueOf(System.currentTimeMillis())));
        }

        // 是否需要忽略内存缓存,磁盘缓存还是要的
        build.skipMemoryCache(skipMemoryCache);

        // 先加载缩略图
        if (thumbUri != null) {
            // The thumbnail request caches only its transformed result on disk, and it can be
            // displayed while the full image is still loading.
            build.thumbnail(Glide.with(context)
                    .load(thumbUri.toString())
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT));

        }
        // Called before the listener is attached and into() starts the load, so onStart comes
        // before onProgress, onFinish and onFail.
        callback.onStart();

        // Both handlers return false, so after the callback is told, Glide still applies its
        // default handling to the target and shows either the resource or the error state.
        build.listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                       boolean isFirstResource) {
                if (e != null) {
                    GalleryLogger.i(model + " load error:" + e.getMessage());
                }
                callback.onFail(e);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model,
                                           Target<GlideDrawable> target,
                                           boolean isFromMemoryCache,
                                           boolean isFirstResource) {
                callback.onFinish();
                return false;
            }
        });

        // 最后显示到imageview
        ProgressImageTarget adapter = new ProgressImageTarget(imageView);
        // into() starts the load; ProgressImageTarget adapts the ViewAdapter to a Glide target.
        build.into(adapter);
    }

    /**
     * Downloads the original through Glide with progress reported by DowloadProgressAdapter, then
     * reports the resulting File. On success the callback gets onCacheHit, onSuccess and onFinish
     * in that order; on failure it gets only onFail. The returned Target is stored so clear(Uri)
     * can cancel the download.
     */
    @Override
    public void downloadImage(Context context, @NonNull final Uri originalUri, final DownloadCallback callback) {

        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        Target<File> downloadOnly = Glide.with(context)
                .using(new ProgressStreamModelLoader(new DowloadProgressAdapter(callback)))
                .load(originalUri.toString())
                .downloadOnly(new ProgressFileTarget() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // A cleared target is dropped from the map, so a cancelled download is no
                        // longer reachable by its Uri.
                        mDownloadTarget.remove(originalUri);
                    }

                    @Override
                    public void onResourceReady(File resource,
                                                GlideAnimation<? super File> glideAnimation) {
                        mDownloadTarget.remove(originalUri);
                        callback.onCacheHit(resource);
                        callback.onSuccess(resource);
                        callback.onFinish();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        callback.onFail(e);
                        mDownloadTarget.remove(originalUri);
                    }
                });

        mDownloadTarget.put(originalUri, downloadOnly);
    }

    /**
     * Reports whether uri is available without a network fetch. A readable file URL answers at
     * once; otherwise a Glide request is made whose fetcher always fails, so it succeeds only when
     * Glide already holds the data in its disk cache. A hit gives onChecked(true) then
     * onCacheHit(file); a miss gives onChecked(false).
     */
    @Override
    public void checkCache(Context context, @NonNull final Uri uri, final CheckCallback checkCallback) {
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        String str = uri.toString();

        if (URLUtil.isFileUrl(str)) {
            File file = new File(uri.getPath());
            if (file.exists() && file.canRead()) {
                checkCallback.onChecked(true);
                checkCallback.onCacheHit(file);
                return;
            }
        }

        Target<File> downloadOnly = Glide.with(context).using(cacheOnlyStreamLoader).load(str)
                .downloadOnly(new ProgressFileTarget() {



                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        mCheckCacheTarget.remove(uri);
                        checkCallback.onChecked(false);
                    }

                    @Override
                    public void onResourceReady(File resource,
                                                GlideAnimation<? super File> glideAnimation) {
                        mCheckCacheTarget.remove(uri);
                        checkCallback.onChecked(true);
                        checkCallback.onCacheHit(resource);
                    }
                });
        mCheckCacheTarget.put(uri, downloadOnly);
    }

    /**
     * 取消View上的Glide加载
     */
    @Override
    public void clear(View view) {
        Glide.clear(view);
    }

    /**
     * 取消并移除该原图的下载请求，存在下载请求时一并取消其缓存检查请求
     */
    @Override
    public void clear(Uri orignalUri) {
        Target mOriginalTarget = mDownloadTarget.get(orignalUri);
        if (mOriginalTarget != null) {
            mDownloadTarget.remove(orignalUri);
            Glide.clear(mOriginalTarget);

            // The cache-check entry is cancelled only inside this branch, so a check for a Uri
            // with no pending download stays in its map and keeps running.
            Target mCheckCacheT = mCheckCacheTarget.get(orignalUri);
            if (mCheckCacheT != null) {
                mCheckCacheTarget.remove(orignalUri);
                Glide.clear(mCheckCacheT);
            }
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, an Application or a plain
     * Context. It throws IllegalArgumentException for null, or on the main thread for a destroyed
     * Activity, and returns true otherwise; off the main thread no check is made. Example: on the
     * main thread, a ContextThemeWrapper around a destroyed Activity is unwrapped once and then
     * throws.
     */
    private boolean checkContext(Context context) throws IllegalArgumentException {
        boolean r = true;
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (!Util.isOnMainThread()) { // 如果在非主线程则不检查
        } else if (context instanceof Application) {
        } else if (context instanceof Activity) {
            assertNotDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            r = checkContext(((ContextWrapper) context).getBaseContext());
        }
        return r;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity)
            throws IllegalArgumentException {
        // Activity.isDestroyed() exists only from API 17, so on older devices a destroyed Activity
        // passes this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            throw new IllegalArgumentException(
                    "You cannot start a load for a destroyed activity");
        }
    }

    /**
     * 针对 Glide 的适配器 管理进度
     */
    private static class ProgressAdapter implements ProgressStreamModelLoader.ProgressListener {

        private final Callback mCallback;

        ProgressAdapter(Callback callback) {
            mCallback = callback;
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            // Turns byte counts into a whole percentage by multiplying in long before the int
            // cast; for example, 1536 of 4096 bytes gives 153600 / 4096 = 37.
            mCallback.onProgress((int) (bytesRead * 100 / contentLength));
        }
    }


    /**
     * 针对 Glide 的适配器 管理进度
     */
    private static class DowloadProgressAdapter implements ProgressStreamModelLoader.ProgressListener {

        private final DownloadCallback mCallback;

        DowloadProgressAdapter(DownloadCallback callback) {
            mCallback = callback;
        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done) {
            // Same percentage rule, sent to the DownloadCallback; for example, 2048 of 8192 bytes
            // reports 25.
            mCallback.onProgress((int) (bytesRead * 100 / contentLength));
        }
    }

    /**
     * Its fetcher always throws IOException, so requests using this loader never fetch data and
     * succeed only from Glide's disk cache. getId returns the URL string as the data id Glide uses
     * when building the cache key.
     */
    private final StreamModelLoader<String> cacheOnlyStreamLoader = new StreamModelLoader<String>() {
        @Override
        public DataFetcher<InputStream> getResourceFetcher(final String model, int width, int height) {
            return new DataFetcher<InputStream>() {

                @Override
                public InputStream loadData(Priority priority) throws Exception {
                    throw new IOException();
                }

                @Override
                public void cleanup() {

                }

                @Override
                public String getId() {
                    return model;
                }

                @Override
                public void cancel() {

                }
            };
        }
    };
}
