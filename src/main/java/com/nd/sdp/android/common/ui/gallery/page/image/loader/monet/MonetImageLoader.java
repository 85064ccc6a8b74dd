/*
 * Loads gallery images, downloads originals and checks for cached copies through the Monet library
 * and RxJava, reporting to the gallery's Callback, DownloadCallback and CheckCallback. loadImage,
 * downloadImage and checkCache first run checkContext, which throws for a null Context or, on the
 * main thread, for a destroyed Activity; the method then prints the error and returns without
 * calling the callback. findSource is the shared local lookup, returning a readable file URL or a
 * file in Monet's disk cache. downloadImage falls back from it to a Monet download, while
 * checkCache only reports its result; both run the lookup on the IO scheduler and deliver results
 * on the main thread.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.monet;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.wrapper.Loader;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.RequestBuilder;

import java.io.File;
import java.io.FileNotFoundException;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 图片加载器的 Monet 实现，注释见{@link com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader}
 */
@Keep
public final class MonetImageLoader implements GalleryImageLoader {

    public MonetImageLoader() {
    }

    /**
     * Accepts a Context but stores nothing from it, so it behaves like the no-argument
     * constructor.
     */
    public MonetImageLoader(Context context) {
    }

    /**
     * Builds a Monet request with a copy of the view's current drawable as placeholder and an
     * optional thumbnail URL, then renders into the ViewAdapter. After onStart,
     * MonetLoadImageCallback forwards progress, finish and failure to the callback; a rejected
     * Context returns before onStart.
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

        Loader loader = Monet.with(context);

        Drawable placeDrawable = null;
        // 复制默认图片
        if (imageView.getCurrentDrawable() != null) {
            Drawable.ConstantState state = imageView.getCurrentDrawable().getConstantState();
            if (state != null) {
                // newDrawable().mutate() gives the placeholder its own state, so later changes do
                // not reach the drawable still on screen; without a ConstantState the current
                // instance is passed as is.
                placeDrawable = state.newDrawable().mutate();
            } else {
                placeDrawable = imageView.getCurrentDrawable();
            }
        }

        RequestBuilder build = loader.load(uri.toString())
                .placeHolder(placeDrawable)
                .cacheSource();

        // 是否需要忽略内存缓存,磁盘缓存还是要的
        build.skipMemoryCache(skipMemoryCache);

        // 先加载缩略图
        if (thumbUri != null) {
            build.thumbnail(thumbUri.toString());
        }

        // Called before the listener is attached and into() starts the load, so onStart comes
        // first.
        callback.onStart();

        // 最后显示到imageview
        build.listener(new MonetLoadImageCallback(uri.toString(), callback)).into(imageView);

    }

    /**
     * Serves the original from a local file or Monet's disk cache when findSource finds one;
     * otherwise it switches to a Monet download whose progress goes through
     * MonetDownloadProgressCallback. A found or downloaded file delivers onCacheHit, onSuccess and
     * onFinish on the main thread. Errors that are Exceptions reach onFail; other Throwables are
     * not forwarded.
     */
    @Override
    public void downloadImage(Context context, @NonNull final Uri originalUri, final DownloadCallback callback) {
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        // onErrorResumeNext replaces any lookup error, including the FileNotFoundException for a
        // miss, with the download observable, which is built here as the chain is assembled.
        // subscribeOn runs the disk checks off the main thread, and observeOn moves both handlers
        // onto it.
        findSource(context, originalUri)
                .onErrorResumeNext(getDownloadObservable(context, callback, originalUri.toString()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {

                    @Override
                    public void call(File file) {
                        callback.onCacheHit(file);
                        callback.onSuccess(file);
                        callback.onFinish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (e instanceof Exception) {
                            callback.onFail((Exception) e);
                        }
                    }
                });

    }

    /**
     * Creates a Monet download request for url whose listener reports progress, finish and failure
     * to cb; the returned Observable emits the downloaded File.
     */
    private Observable<File> getDownloadObservable(Context context, final DownloadCallback cb, String url) {
        return Monet.with(context).load(url).listener(new MonetDownloadProgressCallback(cb)).download();
    }

    /**
     * Reports whether uri is available locally without downloading. findSource runs on the IO
     * scheduler, and the result arrives on the main thread as onChecked(true) plus
     * onCacheHit(file), or as onChecked(false) for a miss or any lookup error.
     */
    @Override
    public void checkCache(Context context, @NonNull final Uri uri, final CheckCallback checkCallback) {
        try {
            checkContext(context);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }
        findSource(context, uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        checkCallback.onChecked(false);
                    }

                    @Override
                    public void onNext(File file) {
                        checkCallback.onChecked(true);
                        checkCallback.onCacheHit(file);
                    }
                });
    }

    /**
     * Only ImageView instances are cleared in Monet and other views are ignored; any exception
     * from Monet is printed and swallowed, so this method does not throw.
     */
    @Override
    public void clear(View view) {
        try {
            if (view instanceof ImageView) {
                Monet.get(view.getContext()).clear((ImageView) view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This loader keeps no requests per Uri, so there is nothing here to cancel.
     */
    @Override
    public void clear(Uri orignalUri) {

    }

    /**
     * Runs the lookup each time it is subscribed. A readable file URL wins; otherwise Monet's disk
     * cache is asked for the source file of the URL. It emits the file once and completes, or
     * signals FileNotFoundException on a miss, and any exception thrown during the lookup goes to
     * onError.
     */
    private Observable<File> findSource(final Context context, final Uri uri) {
        return Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                File file = null;

                try {
                    String url = uri.toString();
                    if (URLUtil.isFileUrl(url)) {
                        file = new File(uri.getPath());
                    }
                    // A file URL that points to a missing or unreadable file still gets the
                    // disk-cache lookup with the full URL string.
                    if (file == null || !(file.exists() && file.canRead())) {
                        file = Monet.get(context).disk().findSource(url);
                    }
                    // The cache result is checked again because the disk lookup can return null or
                    // a file that can't be read.
                    if (file != null && file.exists() && file.canRead()) {
                        subscriber.onNext(file);
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(new FileNotFoundException());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, an Application or a plain
     * Context. It throws IllegalArgumentException for null, or on the main thread for a destroyed
     * Activity, and returns true whenever it does not throw.
     */
    private boolean checkContext(Context context) throws IllegalArgumentException {
        boolean r = true;
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        } else if (!isOnMainThread()) { // 如果在非主线程则不检查
        } else if (context instanceof Application) {
        } else if (context instanceof Activity) {
            assertNotDestroyed((Activity) context);
        } else if (context instanceof ContextWrapper) {
            r = checkContext(((ContextWrapper) context).getBaseContext());
        }
        return r;
    }

    /**
     * True only when this thread's Looper is the main Looper; a thread without a Looper gets null
     * and counts as not main.
     */
    private boolean isOnMainThread() {
        final boolean isMainThread;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            isMainThread = true;
        } else {
            isMainThread = false;
        }
        return isMainThread;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static void assertNotDestroyed(Activity activity)
            throws IllegalArgumentException {
        // Activity.isDestroyed() exists from API 17, so below that level the destroyed state is
        // not checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            throw new IllegalArgumentException(
                    "You cannot start a load for a destroyed activity");
        }
    }


    /**
     * Adapts Monet's LoadListener to the gallery Callback for loadImage; it keeps the URL string
     * only for the error log, and each method skips a null callback.
     */
    private static class MonetLoadImageCallback implements LoadListener {

        private String model;
        private Callback callback;

        MonetLoadImageCallback(String s, Callback cb) {
            this.model = s;
            this.callback = cb;
        }


        @Override
        public void onFinish(LoadResult result) {
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onException(LoadException e) {
            if (e != null) {
                GalleryLogger.i(model + " load error:" + e.getMessage());
            }
            if (callback != null) {
                callback.onFail(e);
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if (callback != null) {
                // Percentage computed in long before the int cast; for example, 750 of 3000 bytes
                // gives 75000 / 3000 = 25.
                callback.onProgress((int) (current * 100 / total));
            }
        }
    }


    /**
     * Adapts Monet's LoadListener events from a download to the DownloadCallback given to
     * downloadImage; a null callback is skipped.
     */
    private static class MonetDownloadProgressCallback implements LoadListener {

        private DownloadCallback callback;

        MonetDownloadProgressCallback(DownloadCallback cb) {
            this.callback = cb;
        }

        @Override
        public void onFinish(LoadResult cResources) {
            if (callback != null) {
                callback.onFinish();
            }
        }

        @Override
        public void onException(LoadException e) {
            if (callback != null) {
                callback.onFail(e);
            }
        }

        @Override
        public void onProgress(long current, long total) {
            if (callback != null) {
                // Same percentage rule; for example, 512 of 2048 bytes reports 25.
                callback.onProgress((int) (current * 100 / total));
            }
        }
    }
}
