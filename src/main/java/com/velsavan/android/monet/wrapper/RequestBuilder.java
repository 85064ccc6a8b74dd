/*
 * Gathers the options of one image request through chained setters and turns them into either a
 * Glide bitmap request shown in a view or adapter, or a lazy download to Monet's source cache.
 * request() picks its model in order: a downloaded source for the address, the address itself,
 * then the drawable resource. download() runs fetch() on subscription and posts progress and
 * outcome to the listener on the main thread. into reads the fields when called, download when
 * subscribed, so setters must come first.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Observable;

/**
 * One image request: where from (an address or a drawable resource), how (placeholder, decode
 * format, caches, thumbnail) and who follows it; then shown in a view ({@link #into(ImageView)})
 * or downloaded to the source cache ({@link #download()}).
 */
public final class RequestBuilder {

    /** Decode format code of ARGB_8888; every other code decodes RGB_565. */
    public static final short DECODE_ARGB_8888 = 257;
    /**
     * Only DECODE_ARGB_8888 is tested for; this code and any other unknown one decode RGB_565.
     */
    public static final short DECODE_RGB_565 = 258;

    /**
     * Bound to the main looper, so listener calls posted from the download thread run on the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once by httpClient() and shared by every download.
     */
    private static volatile OkHttpClient sHttpClient;

    private final Context mContext;
    private final Monet mMonet;
    private final String mUrl;
    /**
     * Used only when mUrl is null; 0 for address requests.
     */
    private final int mResId;
    private Drawable mPlaceHolder;
    /**
     * Selects Glide's DiskCacheStrategy.ALL, which keeps the original data too, instead of RESULT;
     * it does not write to MonetDisk.
     */
    private boolean mCacheSource;
    private boolean mSkipMemoryCache;
    private String mThumbnail;
    private LoadListener mListener;
    /**
     * RGB_565 uses 2 bytes a pixel with no alpha, so a 1000x1000 image takes about 2 MB instead of
     * 4 MB.
     */
    private short mDecodeFormat = DECODE_RGB_565;

    RequestBuilder(Context context, Monet monet, String url, int resId) {
        mContext = context;
        mMonet = monet;
        mUrl = url;
        mResId = resId;
    }

    /** Shown until the image is ready. */
    public RequestBuilder placeHolder(Drawable placeHolder) {
        mPlaceHolder = placeHolder;
        return this;
    }

    /** Keeps the source on disk, so later loads of the address are decoded from it. */
    public RequestBuilder cacheSource() {
        mCacheSource = true;
        return this;
    }

    public RequestBuilder skipMemoryCache(boolean skip) {
        mSkipMemoryCache = skip;
        return this;
    }

    /** A smaller image shown while the image loads. */
    public RequestBuilder thumbnail(String thumbnailUrl) {
        mThumbnail = thumbnailUrl;
        return this;
    }

    public RequestBuilder listener(LoadListener listener) {
        mListener = listener;
        return this;
    }

    /** The decode format code: {@link #DECODE_ARGB_8888}, else RGB_565; 0 keeps the current. */
    public RequestBuilder decode(short decodeFormat) {
        // 0 means unset, so a stored code of 0 keeps the current format; any other value, even an
        // unknown one, replaces it.
        if (decodeFormat != 0) {
            mDecodeFormat = decodeFormat;
        }
        return this;
    }

    /** Loads the image into the view (on the main thread). */
    public void into(ImageView view) {
        // A null view is ignored, and no listener call follows.
        if (view == null) {
            return;
        }
        request().into(view);
    }

    /** Loads the image into the gallery's view adapter (on the main thread). */
    public void into(final ViewAdapter view) {
        if (view == null) {
            return;
        }
        // A SimpleTarget built without a size asks Glide for the original size; the bitmap is
        // wrapped with the view's resources so it gets their density.
        request().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                // Glide passes null when no placeholder was set; the adapter then keeps what it
                // showed.
                if (placeholder != null) {
                    view.setDrawable(placeholder);
                }
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                view.setDrawable(new BitmapDrawable(view.getView().getResources(), resource));
            }
        });
    }

    private BitmapRequestBuilder<?, Bitmap> request() {
        RequestManager manager = Glide.with(mContext);
        // A source that download() stored takes precedence over the network. Resource requests
        // skip the disk lookup.
        File source = mUrl == null ? null : mMonet.disk().findSource(mUrl);
        BitmapTypeRequest<?> request;
        if (source != null) {
            request = manager.load(source).asBitmap();
        } else if (mUrl != null) {
            request = manager.load(mUrl).asBitmap();
        } else {
            request = manager.load(mResId).asBitmap();
        }
        // For example DECODE_RGB_565 or 300 gives PREFER_RGB_565; only 257 gives PREFER_ARGB_8888.
        BitmapRequestBuilder<?, Bitmap> builder = request
                .format(mDecodeFormat == DECODE_ARGB_8888 ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(mCacheSource ? DiskCacheStrategy.ALL : DiskCacheStrategy.RESULT)
                .skipMemoryCache(mSkipMemoryCache);
        if (mPlaceHolder != null) {
            builder = builder.placeholder(mPlaceHolder);
        }
        if (mThumbnail != null) {
            // The thumbnail is a separate request for its own address and gets none of this
            // builder's format, cache or placeholder settings.
            builder = builder.thumbnail(manager.load(mThumbnail).asBitmap());
        }
        // Captured now, so a later listener() call does not affect this request.
        final LoadListener listener = mListener;
        if (listener != null) {
            builder = builder.listener(new RequestListener<Object, Bitmap>() {
                @Override
                public boolean onException(Exception e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // Glide may report a null exception; one naming the model takes its place so
                    // the listener always gets a cause.
                    listener.onException(new LoadException(e != null ? e : new IOException("cannot load " + model)));
                    // Returning false lets Glide go on with its own failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                               boolean isFromMemoryCache, boolean isFirstResource) {
                    // Only the bitmap is set; drawable and file stay null.
                    listener.onFinish(new LoadResult.Builder().bitmap(resource).build());
                    return false;
                }
            });
        }
        return builder;
    }

    /**
     * Downloads the image to the source cache when it is not there yet (a file address is used as
     * it is) and emits the file. The listener hears the progress and the result on the main
     * thread. The work runs on subscription, on the subscriber's thread.
     */
    public Observable<File> download() {
        // fromCallable defers the work to subscription, and each subscription runs it again; a
        // repeat finds the cached file without downloading.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                try {
                    final File file = fetch();
                    final LoadListener listener = mListener;
                    if (listener != null) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFinish(new LoadResult.Builder().file(file).build());
                            }
                        });
                    }
                    return file;
                } catch (final Exception e) {
                    final LoadListener listener = mListener;
                    if (listener != null) {
                        sMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Other failures are wrapped so the listener sees one type, while
                                // the subscriber gets the original exception.
                                listener.onException(e instanceof LoadException ? (LoadException) e : new LoadException(e));
                            }
                        });
                    }
                    // The listener post is queued before the Observable reports the error.
                    throw e;
                }
            }
        });
    }

    private File fetch() throws IOException, LoadException {
        if (mUrl == null) {
            throw new LoadException("only an address can be downloaded");
        }
        if (URLUtil.isFileUrl(mUrl)) {
            File file = new File(Uri.parse(mUrl).getPath());
            if (!file.isFile()) {
                throw new LoadException("no file " + mUrl);
            }
            return file;
        }
        // Already cached: no request and no progress calls, only onFinish.
        File cached = mMonet.disk().findSource(mUrl);
        if (cached != null) {
            return cached;
        }
        File target = mMonet.disk().fileOf(mUrl);
        File dir = target.getParentFile();
        // Creates the cache folder on the first download; fails only when it is absent and cannot
        // be made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // execute() blocks, so download must not be subscribed on the main thread, where Android
        // forbids network calls.
        Response response = httpClient().newCall(new Request.Builder().url(mUrl).build()).execute();
        try {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Any non-2xx answer fails, for example "HTTP 404 for" the address.
                throw new LoadException("HTTP " + response.code() + " for " + mUrl);
            }
            // -1 when the server sends no length; progress() then posts nothing.
            final long total = body.contentLength();
            // Writing to a .tmp sibling and renaming only once complete keeps findSource, which
            // just checks that the file exists, from seeing a partial download under the final
            // name.
            File temp = new File(target.getPath() + ".tmp");
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long current = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    // One post per read of up to 8192 bytes: a 100000-byte body gives at least 13
                    // posts, the last with current equal to total.
                    progress(current, total);
                }
            } finally {
                // Both streams are closed even when a write throws.
                out.close();
                in.close();
            }
            // If the rename fails, the temp file is deleted and the download fails with an
            // IOException.
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot keep " + target);
            }
            return target;
        } finally {
            // Closing the response frees its connection on success and failure alike.
            response.close();
        }
    }

    private void progress(final long current, final long total) {
        final LoadListener listener = mListener;
        // Skipping an unknown length keeps the onProgress rule that total is more than 0.
        if (listener == null || total <= 0) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(current, total);
            }
        });
    }

    /**
     * Double-checked creation, so concurrent first downloads build only one client.
     */
    private static OkHttpClient httpClient() {
        if (sHttpClient == null) {
            synchronized (RequestBuilder.class) {
                if (sHttpClient == null) {
                    sHttpClient = new OkHttpClient();
                }
            }
        }
        return sHttpClient;
    }
}
