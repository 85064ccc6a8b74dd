/*
 * Shows one gallery page that first displays a preview image and offers a button to fetch the full
 * original, then swaps the view to the original file when it arrives. bindData cancels the
 * previous item's original request and loads thumbUri and uri through the shared
 * GalleryImageLoader, driving the progress and error views. Once the view's enter animation has
 * reached its target position, it checks the cache for the original and wires the show-original
 * button to a download. The view tag holding originalUri is shared state: setFileToView applies a
 * file only while its uri still matches the tag, so late results for an earlier item are dropped.
 * Gesture callbacks forward taps and long presses together with the currently bound item and its
 * adapter position.
 */
package com.nd.sdp.android.common.ui.gallery.page.image;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtendablePageHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnGestureListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.ImageSource;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.SubsamplingScaleImageView;
import com.nd.sdp.common.ui.gallery.widget.progress.IProgressView;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewManager;
import com.nd.sdp.common.ui.gallery.widget.progress.ProgressViewProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.math.BigDecimal;

/**
 * T must carry originalUri, uri, thumbUri, byteSize and the cache flags that bindData passes to
 * the loader.
 */
public class OriginalImagePageHolder<T extends OriginalImage> extends ExtendablePageHolder<T> {
    /**
     * Item currently bound, or null before the first bindData. It is used to cancel the previous
     * original request and is passed to the gesture listener and the download-cancel callback.
     */
    private T mGalleryImage;
    protected final TextView mTvShowOriginal;
    protected final SubsamplingImageAdapterView mSubsamplingImageContainer;
    protected final TextView mTvError;
    protected final IProgressView mProgressBar;
    protected final GalleryImageLoader mGalleryImageLoader;
    /**
     * Parent passed at creation; the constructor casts it to ViewPager, so a container of another
     * type fails there with ClassCastException.
     */
    private final ViewGroup mContainer;

    public OriginalImagePageHolder(@NonNull View itemView, ViewGroup container) {
        super(itemView);
        // Loader is looked up per context from the manager; every load, clear, download and cache
        // check on this page goes through it.
        mGalleryImageLoader = GalleryImageLoaderManager.getInstance(itemView.getContext()).getGalleryImageLoader();

        mTvShowOriginal = (TextView) itemView.findViewById(R.id.tv_show_original);
        mSubsamplingImageContainer = (SubsamplingImageAdapterView) itemView.findViewById(R.id.sample_image_container);
        mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) container);
        mContainer = container;
        mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) mContainer);
        mTvError = (TextView) itemView.findViewById(R.id.tvError);

        DecorUtils.marginForNavBar(mTvShowOriginal);

        mSubsamplingImageContainer.setOrientation(-1);

        // Settings allow pan, zoom, double tap and exit, and centre the image filling the
        // viewport.
        GestureController controller = mSubsamplingImageContainer.getController();
        Settings settings = controller.getSettings();
        /* init subsampling image view */
        settings.setPanEnabled(true)
                .setExitEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setFillViewport(true)
                .setGravity(Gravity.CENTER);
        // Long press must be enabled on the controller or onLongPress in setOnGestureListener
        // would never fire.
        mSubsamplingImageContainer.getController().setLongPressEnabled(true);
        mSubsamplingImageContainer.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onImageLoaded() {
                super.onImageLoaded();
                float sHeight = mSubsamplingImageContainer.sHeight();
                float sWidth = mSubsamplingImageContainer.sWidth();
                // Fill scale uses the larger ratio so the image covers the view on its tighter
                // axis: a 1080x1920 view and a 1000x500 source give scaleY 3.84 and scaleX 1.08,
                // so double tap zooms to 3.84.
                float scaleY = mSubsamplingImageContainer.getHeight() / sHeight;
                float scaleX = mSubsamplingImageContainer.getWidth() / sWidth;
                float scale = Math.max(scaleY, scaleX);
                // A scale of 1 or less means the source already covers the view, so the default
                // double-tap zoom is kept.
                if (scale > 1) {
                    mSubsamplingImageContainer.getController().getSettings().setDoubleTapZoom(scale);
                }
            }
        });
        ProgressViewProvider progressViewProvider =
                ProgressViewManager.getInstance(itemView.getContext()).getProgressViewProvider();
        // Progress view comes from the shared provider and is layered over the page, which
        // requires itemView to be a FrameLayout.
        mProgressBar = progressViewProvider.get(itemView.getContext());
        ((FrameLayout) itemView).addView((View) mProgressBar, progressViewProvider.getLayoutParams());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the size suffix for the button label, or an empty string when byteSize is zero or
     * negative, so the label then shows only the base text.
     */
    private CharSequence getOriginalSizeDesc(T galleryImage) {
        long size = galleryImage.byteSize;
        if (size <= 0) {
            return "";
        }
        return " (" + getFormatSize(size) + ") ";
    }

    /**
     * Divides by 1024 until the value drops below 1024 of the next unit, then rounds half-up to a
     * whole number: 500 gives "500B", 1536 gives kbSize 1.5 and "2K", 5242880 gives "5M".
     * Terabytes are the last unit, with no upper cap.
     */
    private String getFormatSize(long size) {
        String formatSize;
        long kb = 1024;
        formatSize = size + "B";

        double kbSize = size * 1.0 / kb;
        if (kbSize < 1) {
            return formatSize;
        }

        double mbSize = kbSize / kb;
        if (mbSize < 1) {
            // Going through Double.toString makes the rounding act on the printed decimal form of
            // the value rather than its binary expansion.
            BigDecimal result = new BigDecimal(Double.toString(kbSize));
            formatSize = result.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
            return formatSize;
        } else {
            double gbSize = mbSize / kb;
            if (gbSize < 1) {
                BigDecimal result = new BigDecimal(Double.toString(mbSize));
                formatSize = result.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
                return formatSize;
            } else {
                double terabytesSize = gbSize / kb;
                if (terabytesSize < 1) {
                    BigDecimal result = new BigDecimal(Double.toString(gbSize));
                    formatSize = result.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
                    return formatSize;
                } else {
                    BigDecimal result = new BigDecimal(terabytesSize);
                    formatSize = result.setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString() + "T";
                    return formatSize;
                }
            }
        }
    }

    /**
     * Resets the label to the base string before appending, so it also clears the percentage text
     * written during a download.
     */
    private void setShowOriginalText(T galleryImage) {
        mTvShowOriginal.setText(R.string.common_ui_gallery_show_original);
        mTvShowOriginal.append(getOriginalSizeDesc(galleryImage));
    }

    @Override
    public void bindData(T galleryImage) {
        // Cancels loader work keyed by the previous item's original uri before this holder is
        // reused for a new item.
        if (mGalleryImage != null) {
            mGalleryImageLoader.clear(mGalleryImage.originalUri);
        }

        setShowOriginalText(galleryImage);
        // Stays hidden until checkCache reports that the original is not cached.
        mTvShowOriginal.setVisibility(View.GONE);
        mGalleryImage = galleryImage;
        mProgressBar.setVisibility(View.GONE);
        // Tag records which original this view belongs to; setFileToView compares against it
        // before applying a file.
        mSubsamplingImageContainer.setTag(R.id.common_ui_gallery_image_download_url, galleryImage.originalUri);
        mGalleryImageLoader.loadImage(galleryImage.thumbUri,
                galleryImage.uri,
                galleryImage.invalidateCache,
                galleryImage.skipMemoryCache,
                mSubsamplingImageContainer,
                new GalleryImageLoader.Callback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                        Log.d("OriginalImagePageHolder", "onStart");
                        setShowOriginalText(galleryImage);
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onProgress(int progress) {
                        mProgressBar.setProgress(progress);
                    }

                    @Override
                    public void onFinish() {
                        mProgressBar.setVisibility(View.GONE);
                        mTvError.setVisibility(View.GONE);

                        // When the subsampling path did not load (the image arrived as a
                        // drawable), the fill scale is computed from the drawable's intrinsic size
                        // and used as both max zoom and double-tap zoom.
                        if (!mSubsamplingImageContainer.isImageLoaded()) {
                            Drawable drawable = mSubsamplingImageContainer.getDrawable();
                            if (drawable == null) {
                                return;
                            }
                            int intrinsicHeight = drawable.getIntrinsicHeight();
                            int intrinsicWidth = drawable.getIntrinsicWidth();
                            float scaleY = (float) mSubsamplingImageContainer.getHeight() / intrinsicHeight;
                            float scaleX = (float) mSubsamplingImageContainer.getWidth() / intrinsicWidth;
                            float scale = Math.max(scaleY, scaleX);
                            mSubsamplingImageContainer.getController().getSettings().setMaxZoom(scale).setDoubleTapZoom(scale);
                        }
                        // Subclass hook after a successful load; onImageLoadFailed is the matching
                        // hook after a failure.
                        onImageLoadFinish();
                    }

                    @Override
                    public void onFail(Exception error) {
                        mTvError.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        onImageLoadFailed(error);
                    }
                });

        ViewPositionAnimator positionAnimator = mSubsamplingImageContainer.getPositionAnimator();
        // If the animator is idle or already at its target, the original-related binding runs
        // immediately; otherwise it is deferred until the animation arrives.
        if (positionAnimator.getPosition() == positionAnimator.getToPosition() || !positionAnimator.isAnimating()) {
            ensureBindAfterAnimator(galleryImage);
        } else {
            positionAnimator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onPositionUpdate(float position, boolean isLeaving) {
                    // Runs once, when an entering animation reaches the target, then removes
                    // itself so later animations do not bind again.
                    if (position == positionAnimator.getToPosition() && !isLeaving) {
                        ensureBindAfterAnimator(galleryImage);
                        positionAnimator.removePositionUpdateListener(this);
                    }
                }
            });
        }
    }

    /**
     * Empty by default; subclasses override it to react to a failed preview load.
     */
    protected void onImageLoadFailed(Exception error) {
    }

    protected void onImageLoadFinish() {
    }

    @Override
    public void recycle() {
        mSubsamplingImageContainer.recycle();
        mGalleryImageLoader.clear(mSubsamplingImageContainer);
        mSubsamplingImageContainer.setImageDrawable(null);
    }

    @Override
    public FrameLayout getContainer() {
        // itemView is the inflated FrameLayout root, the same one the progress view was added to.
        return (FrameLayout) itemView;
    }

    @Override
    public void setOnGestureListener(@Nullable final OnGestureListener onGestureListener) {
        // Adapts controller callbacks to the page-level listener, adding the view, the item bound
        // at event time and the adapter position. With a null listener, taps report not consumed
        // and long presses are ignored.
        mSubsamplingImageContainer.getController().setOnGesturesListener(new GestureController.OnGestureListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDown(@NonNull MotionEvent event) {
                // Do nothing.
            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent event) {
                // ignore
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                // Single taps are reported only from onSingleTapConfirmed, which the detector
                // skips when a second tap follows, so a double tap does not also fire a single
                // tap.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                return onGestureListener != null && onGestureListener.onSingleTapConfirmed(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
            }

            @Override
            public void onLongPress(@NonNull MotionEvent event) {
                if (onGestureListener != null) {
                    onGestureListener.onLongPress(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
                }
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent event) {
                return onGestureListener != null && onGestureListener.onDoubleTap(mSubsamplingImageContainer, mGalleryImage, getAdapterPosition());
            }
        });
    }

    @Override
    public void onSelect() {
        super.onSelect();
        // Re-attaches the controller to the pager each time the page is selected, so scroll
        // handoff between zoomed image and pager applies to the current page.
        if (mContainer instanceof ViewPager) {
            mSubsamplingImageContainer.getController().enableScrollInViewPager((ViewPager) mContainer);
        }
    }

    /**
     * Cache check and button wiring both wait for the enter animation, so swapping in the original
     * cannot disturb it.
     */
    private void ensureBindAfterAnimator(OriginalImage galleryImage) {
        checkCache(galleryImage);
        setDownloadOriginListener(galleryImage);
    }

    protected void setDownloadOriginListener(OriginalImage galleryImage) {
        // A click downloads the original; progress replaces the label with a percentage, and a
        // success or cache hit swaps the file in.
        mTvShowOriginal.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mGalleryImageLoader.downloadImage(v.getContext(), galleryImage.originalUri, new GalleryImageLoader.DownloadCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCancel() {
                        // Restores the label for the item bound now, which may differ from the
                        // item the download was started for.
                        setShowOriginalText(mGalleryImage);
                    }

                    @Override
                    public void onSuccess(File image) {
                        setFileToView(galleryImage.originalUri, image);
                    }

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onProgress(int progress) {
                        mTvShowOriginal.setText(progress + "%");
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Exception error) {

                    }

                    @Override
                    public void onCacheHit(File image) {
                        setFileToView(galleryImage.originalUri, image);
                    }

                    @Override
                    public void onCacheMiss(File image) {

                    }
                });
            }
        });
    }

    protected void checkCache(OriginalImage galleryImage) {
        // The button is shown only when the original is missing from the cache; a hit swaps the
        // cached file in directly.
        mGalleryImageLoader.checkCache(itemView.getContext(), galleryImage.originalUri, new GalleryImageLoader.CheckCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onChecked(boolean isExist) {
                mTvShowOriginal.setVisibility(isExist ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onCacheHit(File image) {
                setFileToView(galleryImage.originalUri, image);
            }
        });
    }

    private void setFileToView(Uri originalUri, File image) {
        // Applies the file only if the view still belongs to this originalUri; a result arriving
        // after the holder was rebound is ignored. Loading then goes through the subsampling view
        // from the local file, and the button is hidden.
        if (originalUri.equals(mSubsamplingImageContainer.getTag(R.id.common_ui_gallery_image_download_url))) {
            mSubsamplingImageContainer.setImage(ImageSource.uri(Uri.fromFile(image)));
            mTvShowOriginal.setVisibility(View.GONE);
        }
    }


    @Override
    public View getTrackView() {
        return mSubsamplingImageContainer;
    }
}
