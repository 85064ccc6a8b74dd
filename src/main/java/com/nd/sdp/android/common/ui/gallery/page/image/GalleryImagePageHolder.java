/*
 * Holds one image page: a frame wrapping a GalleryVideoImageView, and the image loader looked up
 * once from GalleryImageLoaderManager when the holder is built. bindData asks the loader to show
 * the thumbnail and then the image in the view. recycle cancels that load and empties the view.
 * getTrackView hands out the image view. Without a registered loader the page stays blank.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.page.video.view.GalleryVideoImageView;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.gallery.logger.GalleryLogger;

/**
 * The page of a plain gallery image: the image, loaded by the gallery's image loader with its
 * thumbnail shown while it loads, in a frame that extra views can be laid over.
 *
 * @param <T> the image type
 */
public class GalleryImagePageHolder<T extends GalleryImage> extends ExtendablePageHolder<T> {

    private final FrameLayout mContainer;
    private final GalleryVideoImageView mImageView;
    /**
     * Null when no GalleryImageLoader is registered, so every use checks it first.
     */
    private final GalleryImageLoader mGalleryImageLoader;

    public GalleryImagePageHolder(@NonNull FrameLayout container, @NonNull GalleryVideoImageView imageView) {
        super(container);
        mContainer = container;
        mImageView = imageView;
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(container.getContext()).getGalleryImageLoader();
    }

    @Override
    public void bindData(T data) {
        // Nothing loads without a loader or an image uri. A null thumbUri alone is still passed
        // on.
        if (mGalleryImageLoader == null || data.uri == null) {
            return;
        }
        // The image view goes in as the loader's ViewAdapter target. Start, progress and finish
        // are ignored, and only a failure is logged.
        mGalleryImageLoader.loadImage(data.thumbUri, data.uri, data.invalidateCache, data.skipMemoryCache,
                mImageView, new GalleryImageLoader.Callback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFail(Exception error) {
                        GalleryLogger.e("Load Image Fail : " + error);
                    }
                });
    }

    @Override
    public void recycle() {
        if (mGalleryImageLoader != null) {
            // Cancels any load still running so it cannot draw into the view after the page is
            // reused for other data.
            mGalleryImageLoader.clear(mImageView);
        }
        // Drops the drawable so a reused page does not briefly show the previous image.
        mImageView.setImageDrawable(null);
    }

    @Override
    public FrameLayout getContainer() {
        return mContainer;
    }

    @Override
    public View getTrackView() {
        return mImageView;
    }
}
