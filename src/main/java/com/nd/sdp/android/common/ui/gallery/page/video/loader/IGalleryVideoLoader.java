package com.nd.sdp.android.common.ui.gallery.page.video.loader;

/**
 * Fetches a gallery video to play; the fetch reports its progress through {@link Callback}.
 */
public interface IGalleryVideoLoader {

    /**
     * Note the order: total comes first, then progress.
     */
    interface Callback {
        /**
         * Bytes fetched so far out of total.
         */
        void onProgress(long total, long progress);
    }
}
