package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Loads the gallery's images: shows a picture (thumbnail first) in a {@link ViewAdapter},
 * downloads an original to a file, checks whether an original is cached, and cancels requests.
 */
public interface GalleryImageLoader {

    /**
     * Shows uri in imageView, with thumbUri shown while it loads; progress goes to callback.
     */
    void loadImage(Uri thumbUri, Uri uri, boolean invalidateCache, boolean skipMemoryCache,
                   ViewAdapter imageView, Callback callback);

    /**
     * Downloads the original to a file; the file goes to callback.onSuccess and onCacheHit.
     */
    void downloadImage(Context context, Uri originalUri, DownloadCallback callback);

    /**
     * Tells checkCallback whether the original is cached, and hands over the cached file.
     */
    void checkCache(Context context, Uri uri, CheckCallback checkCallback);

    /**
     * Cancels what is loading into view.
     */
    void clear(View view);

    /**
     * Cancels the download of the original and its cache check.
     */
    void clear(Uri orignalUri);

    /**
     * Told how one load or download goes. The same interface serves both the page image and the
     * original download.
     */
    interface Callback {
        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onFail(Exception error);
    }

    /**
     * Adds the outcomes that only a download of the original has: it was cancelled, it finished,
     * or the cache answered it.
     */
    interface DownloadCallback extends Callback {
        void onCancel();

        void onSuccess(File image);

        void onCacheHit(File image);

        /**
         * A file is handed over even on a miss, as with a hit.
         */
        void onCacheMiss(File image);
    }

    interface CheckCallback {
        /**
         * isExist tells whether the original is cached. onCacheHit is the way the cached file
         * itself arrives.
         */
        void onChecked(boolean isExist);

        void onCacheHit(File image);
    }
}
